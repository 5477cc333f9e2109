/*
 * Supplies a future of optional OrientationEventManager by passing the module a Lazy built over
 * the synchronous provider. The module submits resolution of that Lazy as a pooled task. As a
 * result, calling get here does not itself wait for the AdManager.
 */
package com.norrara.sdk.dagger.providers.app;

import com.norrara.sdk.OrientationEventManager;
import com.google.common.base.Optional;
import com.google.common.util.concurrent.ListenableFuture;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OrientationEventManagerProvider_ProvidesOrientationEventManagerAsyncFactory implements Factory<ListenableFuture<Optional<OrientationEventManager>>> {
  private final OrientationEventManagerProvider module;

  /**
   * Supplies the synchronous binding, whose resolution blocks on the AdManager future. It is read
   * only through the Lazy created in get.
   */
  private final Provider<Optional<OrientationEventManager>> orientationEventManagerProvider;

  public OrientationEventManagerProvider_ProvidesOrientationEventManagerAsyncFactory(OrientationEventManagerProvider module, Provider<Optional<OrientationEventManager>> orientationEventManagerProvider) {
    this.module = module;
    this.orientationEventManagerProvider = orientationEventManagerProvider;
  }

  @Override
  public ListenableFuture<Optional<OrientationEventManager>> get() {
    // DoubleCheck.lazy memoizes the provider, so the blocking resolution runs at most once per
    // Lazy. A fresh Lazy is created on each get, though. A null future from the module throws
    // NullPointerException here.
    return Preconditions.checkNotNull(module.providesOrientationEventManagerAsync(DoubleCheck.lazy(orientationEventManagerProvider)), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ListenableFuture<Optional<OrientationEventManager>>> create(OrientationEventManagerProvider module, Provider<Optional<OrientationEventManager>> orientationEventManagerProvider) {
    return new OrientationEventManagerProvider_ProvidesOrientationEventManagerAsyncFactory(module, orientationEventManagerProvider);
  }

  /**
   * Calls the module with a caller-built Lazy, skipping the memoizing wrapper and the null check
   * done in get.
   */
  public static ListenableFuture<Optional<OrientationEventManager>> proxyProvidesOrientationEventManagerAsync(OrientationEventManagerProvider instance, Lazy<Optional<OrientationEventManager>> orientationEventManager) {
    return instance.providesOrientationEventManagerAsync(orientationEventManager);
  }
}
