/*
 * Factory for GeoApi from a GeoApiProvider module. get takes the current LSGSettings future and
 * the ApiClient from their providers and passes them to providesGeoApi. That method may block on
 * the settings and then for up to five seconds of initialization, so get may block as well.
 */
package com.norrara.sdk.dagger.providers;

import com.norrara.sdk.firebase.models.LSGSettings;
import com.norrara.sdk.geo.GeoApi;
import com.norrara.sdk.utils.ApiClient;
import com.google.common.util.concurrent.ListenableFuture;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GeoApiProvider_ProvidesGeoApiFactory implements Factory<GeoApi> {
  private final GeoApiProvider module;

  private final Provider<ListenableFuture<LSGSettings>> lsgSettingsFutureProvider;

  private final Provider<ApiClient> apiClientProvider;

  public GeoApiProvider_ProvidesGeoApiFactory(
      GeoApiProvider module,
      Provider<ListenableFuture<LSGSettings>> lsgSettingsFutureProvider,
      Provider<ApiClient> apiClientProvider) {
    this.module = module;
    this.lsgSettingsFutureProvider = lsgSettingsFutureProvider;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public GeoApi get() {
    // A null result throws NullPointerException with the message below; providesGeoApi returns a
    // GeoApi on every path shown, so this check passes for it.
    return Preconditions.checkNotNull(
        module.providesGeoApi(lsgSettingsFutureProvider.get(), apiClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GeoApi> create(
      GeoApiProvider module,
      Provider<ListenableFuture<LSGSettings>> lsgSettingsFutureProvider,
      Provider<ApiClient> apiClientProvider) {
    return new GeoApiProvider_ProvidesGeoApiFactory(
        module, lsgSettingsFutureProvider, apiClientProvider);
  }

  public static GeoApi proxyProvidesGeoApi(
      GeoApiProvider instance,
      ListenableFuture<LSGSettings> lsgSettingsFuture,
      ApiClient apiClient) {
    return instance.providesGeoApi(lsgSettingsFuture, apiClient);
  }
}
