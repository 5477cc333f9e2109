/*
 * Supplies a fresh value synchronously for TempCache's plain, non-Optional lookup.
 */
package com.norrara.sdk.config;

public interface GetFreshValue<V> {
    V get();
}
