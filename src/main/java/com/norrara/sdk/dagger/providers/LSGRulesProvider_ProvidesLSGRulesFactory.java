/*
 * Factory for LSGRules from an LSGRulesProvider module. get takes the Firebase instance from its
 * provider and calls providesLSGRules, which registers a database listener and may block for up to
 * five seconds. If the module returns null, get fails with a NullPointerException.
 */
package com.norrara.sdk.dagger.providers;

import com.norrara.sdk.firebase.Firebase;
import com.norrara.sdk.firebase.models.LSGRules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LSGRulesProvider_ProvidesLSGRulesFactory implements Factory<LSGRules> {
  private final LSGRulesProvider module;

  private final Provider<Firebase> fbProvider;

  public LSGRulesProvider_ProvidesLSGRulesFactory(
      LSGRulesProvider module, Provider<Firebase> fbProvider) {
    this.module = module;
    this.fbProvider = fbProvider;
  }

  @Override
  public LSGRules get() {
    return Preconditions.checkNotNull(
        module.providesLSGRules(fbProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LSGRules> create(
      LSGRulesProvider module, Provider<Firebase> fbProvider) {
    return new LSGRulesProvider_ProvidesLSGRulesFactory(module, fbProvider);
  }

  /**
   * Same call as get, without the provider lookup or the null check.
   */
  public static LSGRules proxyProvidesLSGRules(LSGRulesProvider instance, Firebase firebase) {
    return instance.providesLSGRules(firebase);
  }
}
