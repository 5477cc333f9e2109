/*
 * Adapts the blocking providesAnalyticsSettings method to the Factory interface. Each get fetches
 * a Firebase instance and calls the module, and create builds the factory from the module and a
 * Firebase provider.
 */
package com.norrara.sdk.dagger.providers;

import com.norrara.sdk.firebase.Firebase;
import com.norrara.sdk.firebase.models.AnalyticsSettings;
import com.google.common.base.Optional;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsSettingsProvider_ProvidesAnalyticsSettingsFactory implements Factory<Optional<AnalyticsSettings>> {
  private final AnalyticsSettingsProvider module;

  private final Provider<Firebase> fbProvider;

  public AnalyticsSettingsProvider_ProvidesAnalyticsSettingsFactory(AnalyticsSettingsProvider module, Provider<Firebase> fbProvider) {
    this.module = module;
    this.fbProvider = fbProvider;
  }

  @Override
  public Optional<AnalyticsSettings> get() {
    // Runs on the caller's thread, so get can block until the database answers, with no time limit
    // while the module has no defaults yet. A null result raises NullPointerException.
    return Preconditions.checkNotNull(
        module.providesAnalyticsSettings(fbProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Optional<AnalyticsSettings>> create(AnalyticsSettingsProvider module, Provider<Firebase> fbProvider) {
    return new AnalyticsSettingsProvider_ProvidesAnalyticsSettingsFactory(module, fbProvider);
  }

  /** Proxies {@link AnalyticsSettingsProvider#providesAnalyticsSettings(Firebase)}. */
  public static Optional<AnalyticsSettings> proxyProvidesAnalyticsSettings(AnalyticsSettingsProvider instance, Firebase fb) {
    return instance.providesAnalyticsSettings(fb);
  }
}
