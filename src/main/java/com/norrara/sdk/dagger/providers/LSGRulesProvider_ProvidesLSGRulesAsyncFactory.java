/*
 * Factory for the future of LSGRules from an LSGRulesProvider module. get wraps the rules provider
 * in a Lazy through DoubleCheck. As a result, the Firebase wait inside providesLSGRules runs only
 * when the pool task calls it, at most once for that Lazy, and never on the thread calling get.
 */
package com.norrara.sdk.dagger.providers;

import com.norrara.sdk.firebase.models.LSGRules;
import com.google.common.util.concurrent.ListenableFuture;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LSGRulesProvider_ProvidesLSGRulesAsyncFactory
    implements Factory<ListenableFuture<LSGRules>> {
  private final LSGRulesProvider module;

  private final Provider<LSGRules> lsgRulesProvider;

  public LSGRulesProvider_ProvidesLSGRulesAsyncFactory(
      LSGRulesProvider module, Provider<LSGRules> lsgRulesProvider) {
    this.module = module;
    this.lsgRulesProvider = lsgRulesProvider;
  }

  @Override
  public ListenableFuture<LSGRules> get() {
    return Preconditions.checkNotNull(
        module.providesLSGRulesAsync(DoubleCheck.lazy(lsgRulesProvider)),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ListenableFuture<LSGRules>> create(
      LSGRulesProvider module, Provider<LSGRules> lsgRulesProvider) {
    return new LSGRulesProvider_ProvidesLSGRulesAsyncFactory(module, lsgRulesProvider);
  }

  /**
   * Lets callers supply their own Lazy and skip the null check.
   */
  public static ListenableFuture<LSGRules> proxyProvidesLSGRulesAsync(
      LSGRulesProvider instance, Lazy<LSGRules> lsgRules) {
    return instance.providesLSGRulesAsync(lsgRules);
  }
}
