/*
 * Supplies the SDKCallbackProvider module itself, so that consumers can reach setSDKCallback. The
 * module returns this, so each get yields the same object the factory was built with.
 */
package com.norrara.sdk.dagger.providers.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SDKCallbackProvider_ProvidesSDKCallbackProviderFactory implements Factory<SDKCallbackProvider> {
  private final SDKCallbackProvider module;

  public SDKCallbackProvider_ProvidesSDKCallbackProviderFactory(SDKCallbackProvider module) {
    this.module = module;
  }

  @Override
  public SDKCallbackProvider get() {
    // The module returns this, which is never null, so the check does not fire.
    return Preconditions.checkNotNull(module.providesSDKCallbackProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SDKCallbackProvider> create(SDKCallbackProvider module) {
    return new SDKCallbackProvider_ProvidesSDKCallbackProviderFactory(module);
  }

  /**
   * Returns the given instance by way of its own provides method, without the null check.
   */
  public static SDKCallbackProvider proxyProvidesSDKCallbackProvider(SDKCallbackProvider instance) {
    return instance.providesSDKCallbackProvider();
  }
}
