/*
 * Dagger factory for the app settings. Each get() resolves the InitConfig, Firebase and
 * attribution-future providers in that order and calls AppSettingsProvider.providesAppSettings.
 * That call can block on Firebase responses and on attribution, so get() can block too. The
 * factory keeps no result, and calling get() again repeats the whole load. The Optional result is
 * checked for null before it is returned.
 */
package com.norrara.sdk.dagger.providers.app;

import com.norrara.sdk.affiliate.AttributionManager;
import com.norrara.sdk.config.InitConfig;
import com.norrara.sdk.firebase.Firebase;
import com.norrara.sdk.firebase.models.AppSettings;
import com.google.common.base.Optional;
import com.google.common.util.concurrent.ListenableFuture;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppSettingsProvider_ProvidesAppSettingsFactory
    implements Factory<Optional<AppSettings>> {
  private final AppSettingsProvider module;
  private final Provider<InitConfig> initConfigProvider;
  private final Provider<Firebase> fbProvider;
  private final Provider<ListenableFuture<Optional<AttributionManager>>>
      attributionFutureProvider;

  public AppSettingsProvider_ProvidesAppSettingsFactory(
      AppSettingsProvider module,
      Provider<InitConfig> initConfigProvider,
      Provider<Firebase> fbProvider,
      Provider<ListenableFuture<Optional<AttributionManager>>> attributionFutureProvider) {
    this.module = module;
    this.initConfigProvider = initConfigProvider;
    this.fbProvider = fbProvider;
    this.attributionFutureProvider = attributionFutureProvider;
  }

  /**
   * The result is absent only when the module's wait with no default is interrupted; otherwise it
   * holds settings. Null raises NullPointerException.
   */
  @Override
  public Optional<AppSettings> get() {
    return Preconditions.checkNotNull(
        module.providesAppSettings(
            initConfigProvider.get(), fbProvider.get(), attributionFutureProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static factory method taking the same arguments as the constructor.
   */
  public static Factory<Optional<AppSettings>> create(
      AppSettingsProvider module,
      Provider<InitConfig> initConfigProvider,
      Provider<Firebase> fbProvider,
      Provider<ListenableFuture<Optional<AttributionManager>>> attributionFutureProvider) {
    return new AppSettingsProvider_ProvidesAppSettingsFactory(
        module, initConfigProvider, fbProvider, attributionFutureProvider);
  }

  /** Proxies {@link AppSettingsProvider#providesAppSettings(InitConfig, Firebase, ListenableFuture)}. */
  public static Optional<AppSettings> proxyProvidesAppSettings(
      AppSettingsProvider instance,
      InitConfig initConfig,
      Firebase fb,
      ListenableFuture<Optional<AttributionManager>> attributionFuture) {
    // Direct call to the module method with values supplied by the caller, with no providers and
    // no null check.
    return instance.providesAppSettings(initConfig, fb, attributionFuture);
  }
}
