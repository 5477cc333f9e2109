/*
 * Dagger factory for the attribution manager. Each get() resolves the config, context, API client
 * and cache-helper providers in that order and calls
 * AttributionProvider.providesAttributionManager. Nothing is cached here, so every get() builds
 * the manager again and runs its init again.
 */
package com.norrara.sdk.dagger.providers.app;

import android.content.Context;

import com.norrara.sdk.affiliate.AttributionManager;
import com.norrara.sdk.config.InitConfig;
import com.norrara.sdk.utils.ApiClient;
import com.norrara.sdk.utils.CacheUtil;
import com.google.common.base.Optional;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AttributionProvider_ProvidesAttributionManagerFactory
    implements Factory<Optional<AttributionManager>> {
  /**
   * Module that builds the manager and runs its init; it is reused for every get().
   */
  private final AttributionProvider module;
  private final Provider<InitConfig> initConfigProvider;
  private final Provider<Context> contextProvider;
  private final Provider<ApiClient> apiClientProvider;
  private final Provider<CacheUtil> cacheUtilProvider;

  public AttributionProvider_ProvidesAttributionManagerFactory(
      AttributionProvider module,
      Provider<InitConfig> initConfigProvider,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider,
      Provider<CacheUtil> cacheUtilProvider) {
    this.module = module;
    this.initConfigProvider = initConfigProvider;
    this.contextProvider = contextProvider;
    this.apiClientProvider = apiClientProvider;
    this.cacheUtilProvider = cacheUtilProvider;
  }

  /**
   * Blocks while the module runs the manager's init. The result is absent if init is interrupted,
   * and a null result throws NullPointerException.
   */
  @Override
  public Optional<AttributionManager> get() {
    return Preconditions.checkNotNull(
        module.providesAttributionManager(
            initConfigProvider.get(),
            contextProvider.get(),
            apiClientProvider.get(),
            cacheUtilProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static factory method; it takes the same arguments as the constructor, in the same order.
   */
  public static Factory<Optional<AttributionManager>> create(
      AttributionProvider module,
      Provider<InitConfig> initConfigProvider,
      Provider<Context> contextProvider,
      Provider<ApiClient> apiClientProvider,
      Provider<CacheUtil> cacheUtilProvider) {
    return new AttributionProvider_ProvidesAttributionManagerFactory(
        module, initConfigProvider, contextProvider, apiClientProvider, cacheUtilProvider);
  }

  /** Proxies {@link AttributionProvider#providesAttributionManager(InitConfig, Context, ApiClient, CacheUtil)}. */
  public static Optional<AttributionManager> proxyProvidesAttributionManager(
      AttributionProvider instance,
      InitConfig initConfig,
      Context context,
      ApiClient apiClient,
      CacheUtil cacheUtil) {
    // Calls the module method directly with values the caller supplies, without providers or a
    // null check.
    return instance.providesAttributionManager(initConfig, context, apiClient, cacheUtil);
  }
}
