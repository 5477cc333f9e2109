package com.norrara.sdk.analytics;

/**
 * Read only by setTracker: the percentage of hits a tracker samples.
 */
public interface SamplingRateSupplier {
    int get();
}
