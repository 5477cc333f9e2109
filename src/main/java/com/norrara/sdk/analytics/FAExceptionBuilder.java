/*
 * The Google Analytics exception builder, typed as FaBuilder, whose methods it inherits.
 */
package com.norrara.sdk.analytics;

import com.google.android.gms.analytics.HitBuilders;

public class FAExceptionBuilder extends HitBuilders.ExceptionBuilder implements FaBuilder {
}
