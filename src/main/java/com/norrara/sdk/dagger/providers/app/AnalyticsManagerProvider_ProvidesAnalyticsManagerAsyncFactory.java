/*
 * Dagger factory that produces the future of the analytics manager by passing a memoizing Lazy
 * over the manager provider to AnalyticsManagerProvider.providesAnalyticsManagerAsync.
 */
package com.norrara.sdk.dagger.providers.app;

import com.norrara.sdk.analytics.AnalyticsManager;
import com.google.common.base.Optional;
import com.google.common.util.concurrent.ListenableFuture;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsManagerProvider_ProvidesAnalyticsManagerAsyncFactory
    implements Factory<ListenableFuture<Optional<AnalyticsManager>>> {
  private final AnalyticsManagerProvider module;
  private final Provider<Optional<AnalyticsManager>> analyticsProvider;

  public AnalyticsManagerProvider_ProvidesAnalyticsManagerAsyncFactory(
      AnalyticsManagerProvider module, Provider<Optional<AnalyticsManager>> analyticsProvider) {
    this.module = module;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Each call wraps the provider in a new DoubleCheck.lazy, so each returned future resolves the
   * manager at most once through its own Lazy. If the module returns null, checkNotNull throws
   * NullPointerException with the given message.
   */
  @Override
  public ListenableFuture<Optional<AnalyticsManager>> get() {
    return Preconditions.checkNotNull(
        module.providesAnalyticsManagerAsync(DoubleCheck.lazy(analyticsProvider)),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that just builds the factory around the given module and provider.
   */
  public static Factory<ListenableFuture<Optional<AnalyticsManager>>> create(
      AnalyticsManagerProvider module, Provider<Optional<AnalyticsManager>> analyticsProvider) {
    return new AnalyticsManagerProvider_ProvidesAnalyticsManagerAsyncFactory(
        module, analyticsProvider);
  }
}
