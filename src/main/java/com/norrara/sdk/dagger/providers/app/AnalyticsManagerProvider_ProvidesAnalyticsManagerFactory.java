/*
 * Dagger factory that supplies the analytics manager by pulling each of its six dependencies from
 * its own Provider and passing them to AnalyticsManagerProvider.providesAnalyticsManager. The
 * factory holds only providers and the module instance, and it keeps no result, so every get()
 * calls the module method again. The call order is fixed: the providers are resolved in argument
 * order before the module method runs, and the method's Optional result is checked for null.
 */
package com.norrara.sdk.dagger.providers.app;

import android.content.Context;

import com.norrara.sdk.analytics.AnalyticsManager;
import com.norrara.sdk.analytics.GameplayTracker;
import com.norrara.sdk.config.InitConfig;
import com.norrara.sdk.firebase.models.AnalyticsSettings;
import com.norrara.sdk.firebase.models.AppSettings;
import com.norrara.sdk.utils.ApiClient;
import com.google.common.base.Optional;
import com.google.common.util.concurrent.ListenableFuture;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsManagerProvider_ProvidesAnalyticsManagerFactory
    implements Factory<Optional<AnalyticsManager>> {
  /**
   * Module instance whose provides method does the real work; every get() delegates to it.
   */
  private final AnalyticsManagerProvider module;
  private final Provider<InitConfig> initConfigProvider;
  private final Provider<Context> contextProvider;
  private final Provider<ApiClient> apiClientProvider;
  /**
   * Yields the future that the module blocks on; the module treats its failure or an absent value
   * as "no analytics manager".
   */
  private final Provider<ListenableFuture<Optional<AnalyticsSettings>>>
      analyticsSettingsFutureProvider;
  private final Provider<ListenableFuture<Optional<AppSettings>>> appSettingsFutureProvider;
  private final Provider<GameplayTracker> gameplayTrackerProvider;

  /**
   * Stores the module and providers as given; nothing is resolved until get() is called.
   */
  public AnalyticsManagerProvider_ProvidesAnalyticsManagerFactory(
      AnalyticsManagerProvider module,
      Provider<InitConfig> initConfigProvider,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider,
      Provider<ListenableFuture<Optional<AnalyticsSettings>>> analyticsSettingsFutureProvider,
      Provider<ListenableFuture<Optional<AppSettings>>> appSettingsFutureProvider,
      Provider<GameplayTracker> gameplayTrackerProvider) {
    this.module = module;
    this.initConfigProvider = initConfigProvider;
    this.contextProvider = contextProvider;
    this.apiClientProvider = apiClientProvider;
    this.analyticsSettingsFutureProvider = analyticsSettingsFutureProvider;
    this.appSettingsFutureProvider = appSettingsFutureProvider;
    this.gameplayTrackerProvider = gameplayTrackerProvider;
  }

  /**
   * Resolves all six providers, then calls the module. The module may block here until both
   * settings futures finish, so callers should expect this call to wait. A null result raises
   * NullPointerException with the message shown.
   */
  @Override
  public Optional<AnalyticsManager> get() {
    return Preconditions.checkNotNull(
        module.providesAnalyticsManager(
            initConfigProvider.get(),
            contextProvider.get(),
            apiClientProvider.get(),
            analyticsSettingsFutureProvider.get(),
            appSettingsFutureProvider.get(),
            gameplayTrackerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static factory method that takes the same arguments as the constructor and passes them through
   * unchanged.
   */
  public static Factory<Optional<AnalyticsManager>> create(
      AnalyticsManagerProvider module,
      Provider<InitConfig> initConfigProvider,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider,
      Provider<ListenableFuture<Optional<AnalyticsSettings>>> analyticsSettingsFutureProvider,
      Provider<ListenableFuture<Optional<AppSettings>>> appSettingsFutureProvider,
      Provider<GameplayTracker> gameplayTrackerProvider) {
    return new AnalyticsManagerProvider_ProvidesAnalyticsManagerFactory(
        module,
        initConfigProvider,
        contextProvider,
        apiClientProvider,
        analyticsSettingsFutureProvider,
        appSettingsFutureProvider,
        gameplayTrackerProvider);
  }
}
