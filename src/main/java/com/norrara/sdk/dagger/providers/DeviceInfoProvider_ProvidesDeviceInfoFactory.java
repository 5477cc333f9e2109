/*
 * Adapts providesDeviceInfo to the Factory interface. Each get resolves a Context and passes it to
 * the module, which logs and returns a new DeviceInfo.
 */
package com.norrara.sdk.dagger.providers;

import android.content.Context;

import com.norrara.sdk.utils.DeviceInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DeviceInfoProvider_ProvidesDeviceInfoFactory implements Factory<DeviceInfo> {
  private final DeviceInfoProvider module;

  private final Provider<Context> contextProvider;

  public DeviceInfoProvider_ProvidesDeviceInfoFactory(DeviceInfoProvider module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceInfo get() {
    // Calling get directly builds another DeviceInfo each time, and a null result raises
    // NullPointerException with the message shown.
    return Preconditions.checkNotNull(
        module.providesDeviceInfo(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DeviceInfo> create(DeviceInfoProvider module, Provider<Context> contextProvider) {
    return new DeviceInfoProvider_ProvidesDeviceInfoFactory(module, contextProvider);
  }

  /** Proxies {@link DeviceInfoProvider#providesDeviceInfo(Context)}. */
  public static DeviceInfo proxyProvidesDeviceInfo(DeviceInfoProvider instance, Context context) {
    return instance.providesDeviceInfo(context);
  }
}
