/*
 * Adapts providesApiClient to the Factory interface. Each get resolves a Context from its provider
 * and passes it to the module, and create builds the factory from the module and that provider.
 */
package com.norrara.sdk.dagger.providers;

import android.content.Context;

import com.norrara.sdk.utils.ApiClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiClientProvider_ProvidesApiClientFactory implements Factory<ApiClient> {
  private final ApiClientProvider module;

  private final Provider<Context> contextProvider;

  public ApiClientProvider_ProvidesApiClientFactory(ApiClientProvider module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ApiClient get() {
    // The Context is fetched anew on each get, and a null ApiClient raises NullPointerException
    // with the message shown.
    return Preconditions.checkNotNull(
        module.providesApiClient(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ApiClient> create(ApiClientProvider module, Provider<Context> contextProvider) {
    return new ApiClientProvider_ProvidesApiClientFactory(module, contextProvider);
  }

  /** Proxies {@link ApiClientProvider#providesApiClient(Context)}. */
  public static ApiClient proxyProvidesApiClient(ApiClientProvider instance, Context context) {
    return instance.providesApiClient(context);
  }
}
