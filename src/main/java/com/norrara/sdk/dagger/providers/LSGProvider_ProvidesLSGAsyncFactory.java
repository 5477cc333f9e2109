/*
 * Factory for the future of LSG from an LSGProvider module. get wraps the LSG provider in a Lazy.
 * Because of that, the blocking Firebase wait in providesLSG happens on the pool thread that
 * resolves the Lazy, not in the caller of get.
 */
package com.norrara.sdk.dagger.providers;

import com.norrara.sdk.firebase.models.LSG;
import com.google.common.util.concurrent.ListenableFuture;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LSGProvider_ProvidesLSGAsyncFactory implements Factory<ListenableFuture<LSG>> {
  private final LSGProvider module;

  private final Provider<LSG> lsgProvider;

  public LSGProvider_ProvidesLSGAsyncFactory(LSGProvider module, Provider<LSG> lsgProvider) {
    this.module = module;
    this.lsgProvider = lsgProvider;
  }

  @Override
  public ListenableFuture<LSG> get() {
    // Each call builds a new Lazy, so its once-only resolution does not carry over between get
    // calls.
    return Preconditions.checkNotNull(
        module.providesLSGAsync(DoubleCheck.lazy(lsgProvider)),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ListenableFuture<LSG>> create(LSGProvider module, Provider<LSG> lsgProvider) {
    return new LSGProvider_ProvidesLSGAsyncFactory(module, lsgProvider);
  }

  public static ListenableFuture<LSG> proxyProvidesLSGAsync(
      LSGProvider instance, Lazy<LSG> lsg) {
    return instance.providesLSGAsync(lsg);
  }
}
