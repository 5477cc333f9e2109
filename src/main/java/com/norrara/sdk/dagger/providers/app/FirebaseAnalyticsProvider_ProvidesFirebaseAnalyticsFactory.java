/*
 * Builds FAFirebaseAnalytics by calling the module with a Context, an InitConfig and a future of
 * optional AppSettings, each taken from its own Provider. The factory keeps no result between
 * calls. Whether one instance is shared depends on how the module and component scope this
 * binding.
 */
package com.norrara.sdk.dagger.providers.app;

import android.content.Context;

import com.norrara.sdk.config.InitConfig;
import com.norrara.sdk.firebase.FAFirebaseAnalytics;
import com.norrara.sdk.firebase.models.AppSettings;
import com.google.common.base.Optional;
import com.google.common.util.concurrent.ListenableFuture;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FirebaseAnalyticsProvider_ProvidesFirebaseAnalyticsFactory implements Factory<FAFirebaseAnalytics> {
  private final FirebaseAnalyticsProvider module;

  private final Provider<Context> contextProvider;

  private final Provider<InitConfig> initConfigProvider;

  /**
   * The module receives the future itself, not its value, so this factory never blocks waiting for
   * AppSettings.
   */
  private final Provider<ListenableFuture<Optional<AppSettings>>> appSettingsFutureProvider;

  public FirebaseAnalyticsProvider_ProvidesFirebaseAnalyticsFactory(FirebaseAnalyticsProvider module, Provider<Context> contextProvider, Provider<InitConfig> initConfigProvider, Provider<ListenableFuture<Optional<AppSettings>>> appSettingsFutureProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.initConfigProvider = initConfigProvider;
    this.appSettingsFutureProvider = appSettingsFutureProvider;
  }

  @Override
  public FAFirebaseAnalytics get() {
    // The three providers are read in argument order on every call, so each get may build a new
    // FAFirebaseAnalytics unless a caller caches it. A null from the module raises
    // NullPointerException here instead of being handed on.
    return Preconditions.checkNotNull(module.providesFirebaseAnalytics(contextProvider.get(), initConfigProvider.get(), appSettingsFutureProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FAFirebaseAnalytics> create(FirebaseAnalyticsProvider module, Provider<Context> contextProvider, Provider<InitConfig> initConfigProvider, Provider<ListenableFuture<Optional<AppSettings>>> appSettingsFutureProvider) {
    return new FirebaseAnalyticsProvider_ProvidesFirebaseAnalyticsFactory(module, contextProvider, initConfigProvider, appSettingsFutureProvider);
  }

  /**
   * Forwards caller-supplied values to the module without consulting providers and without the
   * null check.
   */
  public static FAFirebaseAnalytics proxyProvidesFirebaseAnalytics(FirebaseAnalyticsProvider instance, Context context, InitConfig initConfig, ListenableFuture<Optional<AppSettings>> appSettingsFuture) {
    return instance.providesFirebaseAnalytics(context, initConfig, appSettingsFuture);
  }
}
