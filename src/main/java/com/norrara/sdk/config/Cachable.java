/*
 * Marks whether a value may be cached and whether it came from cache.
 */
package com.norrara.sdk.config;

public interface Cachable {
    boolean shouldBeCached();
    void setLoadedFromCache(boolean cached);
    boolean loadedFromCache();
}
