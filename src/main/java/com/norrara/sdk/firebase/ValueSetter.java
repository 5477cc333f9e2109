package com.norrara.sdk.firebase;

import com.norrara.sdk.dagger.providers.Util;

/**
 * Receives a value a Firebase listener has assembled.
 */
public interface ValueSetter<V> extends Util.DefaultValueSetter<V> {
}
