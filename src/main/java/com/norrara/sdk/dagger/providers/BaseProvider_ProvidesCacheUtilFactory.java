/*
 * Adapts BaseProvider.providesCacheUtil to the Factory interface. Each get resolves a Context and
 * has the module build a CacheUtil from it; the constructor and create only store the module and
 * the provider.
 */
package com.norrara.sdk.dagger.providers;

import android.content.Context;

import com.norrara.sdk.utils.CacheUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseProvider_ProvidesCacheUtilFactory implements Factory<CacheUtil> {
  private final BaseProvider module;

  private final Provider<Context> contextProvider;

  public BaseProvider_ProvidesCacheUtilFactory(BaseProvider module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CacheUtil get() {
    // A null CacheUtil raises NullPointerException with the message shown.
    return Preconditions.checkNotNull(
        module.providesCacheUtil(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CacheUtil> create(BaseProvider module, Provider<Context> contextProvider) {
    return new BaseProvider_ProvidesCacheUtilFactory(module, contextProvider);
  }

  /** Proxies {@link BaseProvider#providesCacheUtil(Context)}. */
  public static CacheUtil proxyProvidesCacheUtil(BaseProvider instance, Context context) {
    return instance.providesCacheUtil(context);
  }
}
