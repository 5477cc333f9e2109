/*
 * Supplies a fresh value as a future for TempCache's non-Optional async lookup.
 */
package com.norrara.sdk.config;

import com.google.common.util.concurrent.ListenableFuture;

public interface GetFreshValueAsFuture<V> {
    ListenableFuture<V> get();
}
