package com.norrara.sdk.analytics;

import com.google.android.gms.analytics.HitBuilders;

/**
 * A hit builder that AnalyticsManager can mark as a new session and give custom dimensions.
 */
public interface FaBuilder {
    HitBuilders.HitBuilder setNewSession();

    HitBuilders.HitBuilder setCustomDimension(int index, String dimension);
}
