package com.norrara.sdk.config;

// apply to value, if the value was retrieved by cache
public interface ApplyToCachedValue <C> {
    /**
     * TempCache calls this with the value read from cache, which may be null.
     */
    void apply(C cachedValue);
}
