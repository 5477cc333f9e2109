/*
 * Supplies a ListenableFuture of FAFirebaseAnalytics by passing the module's async provides method
 * a Lazy built from the instance provider. The module decides when that Lazy is resolved. Any null
 * the module returns is turned into an exception here.
 */
package com.norrara.sdk.dagger.providers.app;

import com.norrara.sdk.firebase.FAFirebaseAnalytics;
import com.google.common.util.concurrent.ListenableFuture;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FirebaseAnalyticsProvider_ProvidesFirebaseAnalyticsAsyncFactory implements Factory<ListenableFuture<FAFirebaseAnalytics>> {
  private final FirebaseAnalyticsProvider module;

  private final Provider<FAFirebaseAnalytics> firebaseAnalyticsProvider;

  public FirebaseAnalyticsProvider_ProvidesFirebaseAnalyticsAsyncFactory(FirebaseAnalyticsProvider module, Provider<FAFirebaseAnalytics> firebaseAnalyticsProvider) {
    this.module = module;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  @Override
  public ListenableFuture<FAFirebaseAnalytics> get() {
    // DoubleCheck.lazy memoizes the provider, so however many times the module calls get on the
    // Lazy, FAFirebaseAnalytics is produced at most once. checkNotNull throws NullPointerException
    // with this message if the module returns null.
    return Preconditions.checkNotNull(module.providesFirebaseAnalyticsAsync(DoubleCheck.lazy(firebaseAnalyticsProvider)), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ListenableFuture<FAFirebaseAnalytics>> create(FirebaseAnalyticsProvider module, Provider<FAFirebaseAnalytics> firebaseAnalyticsProvider) {
    return new FirebaseAnalyticsProvider_ProvidesFirebaseAnalyticsAsyncFactory(module, firebaseAnalyticsProvider);
  }

  /**
   * Calls the module directly with a caller-built Lazy, skipping the wrapping and the null check
   * done in get.
   */
  public static ListenableFuture<FAFirebaseAnalytics> proxyProvidesFirebaseAnalyticsAsync(FirebaseAnalyticsProvider instance, Lazy<FAFirebaseAnalytics> firebaseAnalytics) {
    return instance.providesFirebaseAnalyticsAsync(firebaseAnalytics);
  }
}
