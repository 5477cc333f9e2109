/*
 * Returns the ID that AnalyticsManager.setTracker passes to a new Tracker.
 */
package com.norrara.sdk.analytics;

public interface TrackingIdSupplier {
    String supplyTrackingId();
}
