/*
 * Adapts BaseProvider.providesSDK to the Factory interface; get returns the SDK held by the module
 * and needs no other dependencies.
 */
package com.norrara.sdk.dagger.providers;

import com.norrara.sdk.SDK;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseProvider_ProvidesSDKFactory implements Factory<SDK> {
  private final BaseProvider module;

  public BaseProvider_ProvidesSDKFactory(BaseProvider module) {
    this.module = module;
  }

  @Override
  public SDK get() {
    // Fails with NullPointerException if the module was built with a null SDK.
    return Preconditions.checkNotNull(
        module.providesSDK(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SDK> create(BaseProvider module) {
    return new BaseProvider_ProvidesSDKFactory(module);
  }

  /** Proxies {@link BaseProvider#providesSDK()}. */
  public static SDK proxyProvidesSDK(BaseProvider instance) {
    return instance.providesSDK();
  }
}
