/*
 * Adapts providesAnalyticsSettingsAsync to the Factory interface, so a component can obtain the
 * settings future by calling get. It keeps the module and two providers. Each get pulls a
 * TempCache, wraps the blocking settings provider in a Lazy and calls the module method. The
 * static proxy calls the same method without a factory instance.
 */
package com.norrara.sdk.dagger.providers;

import com.norrara.sdk.config.TempCache;
import com.norrara.sdk.firebase.models.AnalyticsSettings;
import com.google.common.base.Optional;
import com.google.common.util.concurrent.ListenableFuture;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsSettingsProvider_ProvidesAnalyticsSettingsAsyncFactory implements Factory<ListenableFuture<Optional<AnalyticsSettings>>> {
  private final AnalyticsSettingsProvider module;

  private final Provider<TempCache> tempCacheProvider;

  private final Provider<Optional<AnalyticsSettings>> newAnalyticsSettingsProvider;

  /**
   * Stores the providers without calling them, so nothing is resolved until get.
   */
  public AnalyticsSettingsProvider_ProvidesAnalyticsSettingsAsyncFactory(AnalyticsSettingsProvider module, Provider<TempCache> tempCacheProvider, Provider<Optional<AnalyticsSettings>> newAnalyticsSettingsProvider) {
    this.module = module;
    this.tempCacheProvider = tempCacheProvider;
    this.newAnalyticsSettingsProvider = newAnalyticsSettingsProvider;
  }

  @Override
  public ListenableFuture<Optional<AnalyticsSettings>> get() {
    // DoubleCheck.lazy makes the Lazy call the settings provider at most once and keep its result.
    // A null from the module method raises NullPointerException with the message shown.
    return Preconditions.checkNotNull(
        module.providesAnalyticsSettingsAsync(tempCacheProvider.get(), DoubleCheck.lazy(newAnalyticsSettingsProvider)), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ListenableFuture<Optional<AnalyticsSettings>>> create(AnalyticsSettingsProvider module, Provider<TempCache> tempCacheProvider, Provider<Optional<AnalyticsSettings>> newAnalyticsSettingsProvider) {
    return new AnalyticsSettingsProvider_ProvidesAnalyticsSettingsAsyncFactory(module, tempCacheProvider, newAnalyticsSettingsProvider);
  }

  /** Proxies {@link AnalyticsSettingsProvider#providesAnalyticsSettingsAsync(TempCache, Lazy)}. */
  public static ListenableFuture<Optional<AnalyticsSettings>> proxyProvidesAnalyticsSettingsAsync(AnalyticsSettingsProvider instance, TempCache cache, Lazy<Optional<AnalyticsSettings>> newAnalyticsSettings) {
    return instance.providesAnalyticsSettingsAsync(cache, newAnalyticsSettings);
  }
}
