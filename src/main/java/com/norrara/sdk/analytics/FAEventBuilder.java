/*
 * The Google Analytics event builder, typed as FaBuilder, whose methods it inherits.
 */
package com.norrara.sdk.analytics;

import com.google.android.gms.analytics.HitBuilders;

public class FAEventBuilder extends HitBuilders.EventBuilder implements FaBuilder {
}
