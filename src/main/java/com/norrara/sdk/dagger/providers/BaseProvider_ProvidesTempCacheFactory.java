/*
 * Adapts BaseProvider.providesTempCache to the Factory interface. Each get resolves a CacheUtil
 * and has the module wrap it in a TempCache with a 30-minute setting.
 */
package com.norrara.sdk.dagger.providers;

import com.norrara.sdk.config.TempCache;
import com.norrara.sdk.utils.CacheUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseProvider_ProvidesTempCacheFactory implements Factory<TempCache> {
  private final BaseProvider module;

  private final Provider<CacheUtil> cacheProvider;

  public BaseProvider_ProvidesTempCacheFactory(BaseProvider module, Provider<CacheUtil> cacheProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public TempCache get() {
    // The CacheUtil comes from the stored provider on every call, and a null TempCache raises
    // NullPointerException with the message shown.
    return Preconditions.checkNotNull(
        module.providesTempCache(cacheProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TempCache> create(BaseProvider module, Provider<CacheUtil> cacheProvider) {
    return new BaseProvider_ProvidesTempCacheFactory(module, cacheProvider);
  }

  /** Proxies {@link BaseProvider#providesTempCache(CacheUtil)}. */
  public static TempCache proxyProvidesTempCache(BaseProvider instance, CacheUtil cacheUtil) {
    return instance.providesTempCache(cacheUtil);
  }
}
