/*
 * Supplies the SDKCallback held by the module and rejects a null result. Since the module never
 * stores null, the check should not fire.
 */
package com.norrara.sdk.dagger.providers.app;

import com.norrara.sdk.SDKCallback;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SDKCallbackProvider_ProvidesSDKCallbackFactory implements Factory<SDKCallback> {
  private final SDKCallbackProvider module;

  public SDKCallbackProvider_ProvidesSDKCallbackFactory(SDKCallbackProvider module) {
    this.module = module;
  }

  @Override
  public SDKCallback get() {
    // Returns whichever callback the module holds at the time get runs.
    return Preconditions.checkNotNull(module.providesSDKCallback(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SDKCallback> create(SDKCallbackProvider module) {
    return new SDKCallbackProvider_ProvidesSDKCallbackFactory(module);
  }

  /**
   * Calls the module directly, skipping the null check done in get.
   */
  public static SDKCallback proxyProvidesSDKCallback(SDKCallbackProvider instance) {
    return instance.providesSDKCallback();
  }
}
