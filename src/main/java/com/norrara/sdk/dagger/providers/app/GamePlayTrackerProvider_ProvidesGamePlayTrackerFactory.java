/*
 * Supplies GameplayTracker by calling the module's no-argument provides method and rejecting a
 * null result. The factory caches nothing itself.
 */
package com.norrara.sdk.dagger.providers.app;

import com.norrara.sdk.analytics.GameplayTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GamePlayTrackerProvider_ProvidesGamePlayTrackerFactory implements Factory<GameplayTracker> {
  private final GamePlayTrackerProvider module;

  public GamePlayTrackerProvider_ProvidesGamePlayTrackerFactory(GamePlayTrackerProvider module) {
    this.module = module;
  }

  @Override
  public GameplayTracker get() {
    // checkNotNull throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(module.providesGamePlayTracker(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GameplayTracker> create(GamePlayTrackerProvider module) {
    return new GamePlayTrackerProvider_ProvidesGamePlayTrackerFactory(module);
  }

  /**
   * Calls the module directly, skipping the null check done in get.
   */
  public static GameplayTracker proxyProvidesGamePlayTracker(GamePlayTrackerProvider instance) {
    return instance.providesGamePlayTracker();
  }
}
