/*
 * Supplies InitConfig from the module and rejects a null result. Because the module returns its
 * stored field, each get yields the same object.
 */
package com.norrara.sdk.dagger.providers.app;

import com.norrara.sdk.config.InitConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InitConfigProvider_ProvidesInitConfigFactory implements Factory<InitConfig> {
  private final InitConfigProvider module;

  public InitConfigProvider_ProvidesInitConfigFactory(InitConfigProvider module) {
    this.module = module;
  }

  @Override
  public InitConfig get() {
    // Throws NullPointerException here if the module was constructed with a null InitConfig.
    return Preconditions.checkNotNull(module.providesInitConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InitConfig> create(InitConfigProvider module) {
    return new InitConfigProvider_ProvidesInitConfigFactory(module);
  }

  /**
   * Calls the module directly, skipping the null check done in get.
   */
  public static InitConfig proxyProvidesInitConfig(InitConfigProvider instance) {
    return instance.providesInitConfig();
  }
}
