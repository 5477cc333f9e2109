/*
 * Factory for LSG from an LSGProvider module. get resolves the Firebase instance, the GeoApi
 * future and DeviceInfo from their providers, in that order, and hands them to providesLSG. That
 * method blocks on the GeoApi future and then for up to five seconds for the first database value,
 * so get can block for a while. create and the static proxy expose the same path.
 */
package com.norrara.sdk.dagger.providers;

import com.norrara.sdk.firebase.Firebase;
import com.norrara.sdk.firebase.models.LSG;
import com.norrara.sdk.geo.GeoApi;
import com.norrara.sdk.utils.DeviceInfo;
import com.google.common.util.concurrent.ListenableFuture;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LSGProvider_ProvidesLSGFactory implements Factory<LSG> {
  private final LSGProvider module;

  private final Provider<Firebase> fbProvider;

  private final Provider<ListenableFuture<GeoApi>> geoApiFutureProvider;

  private final Provider<DeviceInfo> deviceInfoProvider;

  public LSGProvider_ProvidesLSGFactory(
      LSGProvider module,
      Provider<Firebase> fbProvider,
      Provider<ListenableFuture<GeoApi>> geoApiFutureProvider,
      Provider<DeviceInfo> deviceInfoProvider) {
    this.module = module;
    this.fbProvider = fbProvider;
    this.geoApiFutureProvider = geoApiFutureProvider;
    this.deviceInfoProvider = deviceInfoProvider;
  }

  @Override
  public LSG get() {
    // Checking for null here turns a null from the module into a NullPointerException carrying the
    // message below.
    return Preconditions.checkNotNull(
        module.providesLSG(fbProvider.get(), geoApiFutureProvider.get(), deviceInfoProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LSG> create(
      LSGProvider module,
      Provider<Firebase> fbProvider,
      Provider<ListenableFuture<GeoApi>> geoApiFutureProvider,
      Provider<DeviceInfo> deviceInfoProvider) {
    return new LSGProvider_ProvidesLSGFactory(
        module, fbProvider, geoApiFutureProvider, deviceInfoProvider);
  }

  public static LSG proxyProvidesLSG(
      LSGProvider instance,
      Firebase firebase,
      ListenableFuture<GeoApi> geoApiFuture,
      DeviceInfo deviceInfo) {
    return instance.providesLSG(firebase, geoApiFuture, deviceInfo);
  }
}
