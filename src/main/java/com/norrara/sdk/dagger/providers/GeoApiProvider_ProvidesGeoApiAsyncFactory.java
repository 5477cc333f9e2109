/*
 * Factory for the future of GeoApi from a GeoApiProvider module. Each get takes a TempCache and an
 * ApiClient from their providers and wraps the GeoApi provider in a Lazy. That defers building the
 * GeoApi, which blocks on settings, until the module's code asks for it, and the returned future
 * must not be null.
 */
package com.norrara.sdk.dagger.providers;

import com.norrara.sdk.config.TempCache;
import com.norrara.sdk.geo.GeoApi;
import com.norrara.sdk.utils.ApiClient;
import com.google.common.util.concurrent.ListenableFuture;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GeoApiProvider_ProvidesGeoApiAsyncFactory
    implements Factory<ListenableFuture<GeoApi>> {
  private final GeoApiProvider module;

  private final Provider<TempCache> tempCacheProvider;

  private final Provider<GeoApi> newGeoApiProvider;

  private final Provider<ApiClient> apiClientProvider;

  public GeoApiProvider_ProvidesGeoApiAsyncFactory(
      GeoApiProvider module,
      Provider<TempCache> tempCacheProvider,
      Provider<GeoApi> newGeoApiProvider,
      Provider<ApiClient> apiClientProvider) {
    this.module = module;
    this.tempCacheProvider = tempCacheProvider;
    this.newGeoApiProvider = newGeoApiProvider;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public ListenableFuture<GeoApi> get() {
    // DoubleCheck.lazy runs the GeoApi provider at most once for this Lazy, even if it is resolved
    // from several threads, but each get makes a new Lazy.
    return Preconditions.checkNotNull(
        module.providesGeoApiAsync(
            tempCacheProvider.get(), DoubleCheck.lazy(newGeoApiProvider), apiClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ListenableFuture<GeoApi>> create(
      GeoApiProvider module,
      Provider<TempCache> tempCacheProvider,
      Provider<GeoApi> newGeoApiProvider,
      Provider<ApiClient> apiClientProvider) {
    return new GeoApiProvider_ProvidesGeoApiAsyncFactory(
        module, tempCacheProvider, newGeoApiProvider, apiClientProvider);
  }

  /**
   * Calls the module method directly with ready values, skipping the providers and the null check.
   */
  public static ListenableFuture<GeoApi> proxyProvidesGeoApiAsync(
      GeoApiProvider instance,
      TempCache tempCache,
      Lazy<GeoApi> newGeoApi,
      ApiClient apiClient) {
    return instance.providesGeoApiAsync(tempCache, newGeoApi, apiClient);
  }
}
