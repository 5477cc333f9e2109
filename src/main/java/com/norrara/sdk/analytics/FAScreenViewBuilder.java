/*
 * The Google Analytics screen-view builder, typed as FaBuilder, whose methods it inherits.
 */
package com.norrara.sdk.analytics;

import com.google.android.gms.analytics.HitBuilders;

public class FAScreenViewBuilder extends HitBuilders.ScreenViewBuilder implements FaBuilder {
}
