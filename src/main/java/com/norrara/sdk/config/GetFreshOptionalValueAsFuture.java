/*
 * Supplies a fresh, possibly absent value as a future for TempCache's async lookups.
 */
package com.norrara.sdk.config;

import com.google.common.base.Optional;
import com.google.common.util.concurrent.ListenableFuture;

public interface GetFreshOptionalValueAsFuture<C> {
    ListenableFuture<Optional<C>> get();
}
