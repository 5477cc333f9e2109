/*
 * Builds an optional OrientationEventManager by giving the module a Context and the AdManager
 * future, each read from its Provider. The module waits on that future, so calling get can block
 * the calling thread until the AdManager is ready.
 */
package com.norrara.sdk.dagger.providers.app;

import android.content.Context;

import com.norrara.sdk.OrientationEventManager;
import com.norrara.sdk.ads.AdManager;
import com.google.common.base.Optional;
import com.google.common.util.concurrent.ListenableFuture;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OrientationEventManagerProvider_ProvidesOrientationEventManagerFactory implements Factory<Optional<OrientationEventManager>> {
  private final OrientationEventManagerProvider module;

  private final Provider<Context> contextProvider;

  /**
   * The future object is passed along as is. The module is what waits on it.
   */
  private final Provider<ListenableFuture<Optional<AdManager>>> adManagerFutureProvider;

  public OrientationEventManagerProvider_ProvidesOrientationEventManagerFactory(OrientationEventManagerProvider module, Provider<Context> contextProvider, Provider<ListenableFuture<Optional<AdManager>>> adManagerFutureProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.adManagerFutureProvider = adManagerFutureProvider;
  }

  @Override
  public Optional<OrientationEventManager> get() {
    // The module returns either absent or present and never null, so in practice the check here
    // does not fire. Each call reads both providers again and may build another manager.
    return Preconditions.checkNotNull(module.providesOrientationEventManager(contextProvider.get(), adManagerFutureProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Optional<OrientationEventManager>> create(OrientationEventManagerProvider module, Provider<Context> contextProvider, Provider<ListenableFuture<Optional<AdManager>>> adManagerFutureProvider) {
    return new OrientationEventManagerProvider_ProvidesOrientationEventManagerFactory(module, contextProvider, adManagerFutureProvider);
  }

  /**
   * Forwards caller-supplied arguments straight to the module, without the null check.
   */
  public static Optional<OrientationEventManager> proxyProvidesOrientationEventManager(OrientationEventManagerProvider instance, Context context, ListenableFuture<Optional<AdManager>> adManagerFuture) {
    return instance.providesOrientationEventManager(context, adManagerFuture);
  }
}
