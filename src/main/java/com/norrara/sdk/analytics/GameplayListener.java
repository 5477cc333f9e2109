package com.norrara.sdk.analytics;

/**
 * Listens to GamePlay events
 * <p>
 * This enables event additional tracking on top of our {@link AnalyticsManager}'s tracking.
 * <p>
 * You can register a listener with {@link GameplayTracker#registerListener(GameplayListener)}.
 * <p>
 * You can remove the listener with {@link GameplayTracker#removeListener(GameplayListener)}.
 *
 */
public interface GameplayListener {
    /**
     * Called on the thread that ran GameplayTracker.execute, after its delay.
     */
    void onGamePlay();
}
