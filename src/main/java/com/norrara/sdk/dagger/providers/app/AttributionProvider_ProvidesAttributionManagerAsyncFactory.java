/*
 * Dagger factory for the attribution-manager future. Each get() wraps the manager provider in a
 * new DoubleCheck.lazy and passes it to AttributionProvider.providesAttributionManagerAsync. The
 * Lazy's work then runs on the pool thread that the module submits to, not during get().
 */
package com.norrara.sdk.dagger.providers.app;

import com.norrara.sdk.affiliate.AttributionManager;
import com.google.common.base.Optional;
import com.google.common.util.concurrent.ListenableFuture;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AttributionProvider_ProvidesAttributionManagerAsyncFactory
    implements Factory<ListenableFuture<Optional<AttributionManager>>> {
  private final AttributionProvider module;
  private final Provider<Optional<AttributionManager>> attributionProvider;

  public AttributionProvider_ProvidesAttributionManagerAsyncFactory(
      AttributionProvider module, Provider<Optional<AttributionManager>> attributionProvider) {
    this.module = module;
    this.attributionProvider = attributionProvider;
  }

  /**
   * Each call makes a new memoizing Lazy, so each future initializes the manager at most once. A
   * null module result throws NullPointerException.
   */
  @Override
  public ListenableFuture<Optional<AttributionManager>> get() {
    return Preconditions.checkNotNull(
        module.providesAttributionManagerAsync(DoubleCheck.lazy(attributionProvider)),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static factory method that passes its arguments to the constructor.
   */
  public static Factory<ListenableFuture<Optional<AttributionManager>>> create(
      AttributionProvider module, Provider<Optional<AttributionManager>> attributionProvider) {
    return new AttributionProvider_ProvidesAttributionManagerAsyncFactory(
        module, attributionProvider);
  }

  /** Proxies {@link AttributionProvider#providesAttributionManagerAsync(Lazy)}. */
  public static ListenableFuture<Optional<AttributionManager>>
      proxyProvidesAttributionManagerAsync(
          AttributionProvider instance, Lazy<Optional<AttributionManager>> attribution) {
    // Calls the module method directly with a Lazy the caller supplies; there is no null check.
    return instance.providesAttributionManagerAsync(attribution);
  }
}
