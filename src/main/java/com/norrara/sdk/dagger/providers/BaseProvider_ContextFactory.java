/*
 * Adapts BaseProvider.context to the Factory interface. Each get resolves the SDK from its
 * provider and returns that SDK's Context.
 */
package com.norrara.sdk.dagger.providers;

import android.content.Context;

import com.norrara.sdk.SDK;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseProvider_ContextFactory implements Factory<Context> {
  private final BaseProvider module;

  private final Provider<SDK> sdkProvider;

  public BaseProvider_ContextFactory(BaseProvider module, Provider<SDK> sdkProvider) {
    this.module = module;
    this.sdkProvider = sdkProvider;
  }

  @Override
  public Context get() {
    // Throws NullPointerException with the message shown if the SDK returns a null Context.
    return Preconditions.checkNotNull(
        module.context(sdkProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(BaseProvider module, Provider<SDK> sdkProvider) {
    return new BaseProvider_ContextFactory(module, sdkProvider);
  }

  /** Proxies {@link BaseProvider#context(SDK)}. */
  public static Context proxyContext(BaseProvider instance, SDK sdk) {
    return instance.context(sdk);
  }
}
