/*
 * Dagger factory for the cached app-settings future. Each get() resolves the InitConfig and
 * TempCache providers, wraps the settings provider in a memoizing Lazy, and calls
 * AppSettingsProvider.providesAppSettingsAsync. The module method sets defaultSettings only
 * through its callback, so the direct settings provider sees that default only after this
 * factory's module call has run and the callback has fired. The factory itself holds no result.
 */
package com.norrara.sdk.dagger.providers.app;

import com.norrara.sdk.config.InitConfig;
import com.norrara.sdk.config.TempCache;
import com.norrara.sdk.firebase.models.AppSettings;
import com.google.common.base.Optional;
import com.google.common.util.concurrent.ListenableFuture;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppSettingsProvider_ProvidesAppSettingsAsyncFactory
    implements Factory<ListenableFuture<Optional<AppSettings>>> {
  private final AppSettingsProvider module;
  private final Provider<InitConfig> initConfigProvider;
  private final Provider<TempCache> tempCacheProvider;
  private final Provider<Optional<AppSettings>> newAppSettingsProvider;

  public AppSettingsProvider_ProvidesAppSettingsAsyncFactory(
      AppSettingsProvider module,
      Provider<InitConfig> initConfigProvider,
      Provider<TempCache> tempCacheProvider,
      Provider<Optional<AppSettings>> newAppSettingsProvider) {
    this.module = module;
    this.initConfigProvider = initConfigProvider;
    this.tempCacheProvider = tempCacheProvider;
    this.newAppSettingsProvider = newAppSettingsProvider;
  }

  /**
   * A new DoubleCheck.lazy is made on every call, so the Firebase load behind it runs at most once
   * per returned future, not once in total. A null module result makes checkNotNull throw
   * NullPointerException.
   */
  @Override
  public ListenableFuture<Optional<AppSettings>> get() {
    return Preconditions.checkNotNull(
        module.providesAppSettingsAsync(
            initConfigProvider.get(),
            tempCacheProvider.get(),
            DoubleCheck.lazy(newAppSettingsProvider)),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static factory method; it only passes its arguments to the constructor.
   */
  public static Factory<ListenableFuture<Optional<AppSettings>>> create(
      AppSettingsProvider module,
      Provider<InitConfig> initConfigProvider,
      Provider<TempCache> tempCacheProvider,
      Provider<Optional<AppSettings>> newAppSettingsProvider) {
    return new AppSettingsProvider_ProvidesAppSettingsAsyncFactory(
        module, initConfigProvider, tempCacheProvider, newAppSettingsProvider);
  }

  /** Proxies {@link AppSettingsProvider#providesAppSettingsAsync(InitConfig, TempCache, Lazy)}. */
  public static ListenableFuture<Optional<AppSettings>> proxyProvidesAppSettingsAsync(
      AppSettingsProvider instance,
      InitConfig initConfig,
      TempCache tempCache,
      Lazy<Optional<AppSettings>> newAppSettings) {
    // Calls the package-private module method directly with values the caller supplies, skipping
    // the providers and the null check.
    return instance.providesAppSettingsAsync(initConfig, tempCache, newAppSettings);
  }
}
