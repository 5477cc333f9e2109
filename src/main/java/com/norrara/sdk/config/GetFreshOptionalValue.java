/*
 * Supplies a fresh value synchronously, possibly absent, for TempCache to store.
 */
package com.norrara.sdk.config;

import com.google.common.base.Optional;

public interface GetFreshOptionalValue<C> {
    Optional<C> get();
}
