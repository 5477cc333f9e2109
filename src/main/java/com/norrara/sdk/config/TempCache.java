/*
 * Caches values under a string key in a CacheUtil store and decides per call whether to return the
 * stored copy or fetch a fresh one. Each stored value has a companion entry holding its save time.
 * A key counts as expired once that time is at least the configured duration old; a key never
 * saved reads as time 0 and so is always expired. Four main lookups, synchronous or future-based
 * and Optional or plain, share this decision. Shorter overloads pass false for the ignore-expiry
 * flag, some also a null applier. Fresh values are stored only when non-null and their
 * shouldBeCached() agrees.
 */
package com.norrara.sdk.config;

import com.norrara.sdk.concurrent.ListenableFuturePool;
import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.AppTag;
import com.norrara.sdk.utils.CacheUtil;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class TempCache {
    private static final String TAG = AppTag.getAppTag();
    private final CacheUtil cache;
    /**
     * Stored in milliseconds; for example, 30 MINUTES becomes 1,800,000.
     */
    private long cacheDurationMillis;

    public TempCache(long cacheDuration, TimeUnit durationUnit, CacheUtil cache) {
        cacheDurationMillis = durationUnit.toMillis(cacheDuration);
        this.cache = cache;
    }

    // get result from cache immediately or put in a little bit more time to get a fresh one
    public <C extends Cachable> ListenableFuture<Optional<C>> getFromCacheOrGetNewAsync(final String cachingKey, final Class<C> clazz, GetFreshOptionalValueAsFuture<C> callGetFreshValue, final ApplyToCachedValue<C> applier, boolean ignoreCacheExpirationAndGetCachedIfExists) {
        LogF.i(TAG, "Getting cache for " + cachingKey);
        // Logs minutes: 1,800,000 ms / 60 / 1000 = 30.0.
        LogF.i(TAG, "Total configured cache duration (min): " + cacheDurationMillis / 60.0 / 1000.0);
        LogF.i(TAG, "CacheExpired: " + cacheIsExpired(cachingKey));
        // try to get cache as long as possible (data is too old)
        if (ignoreCacheExpirationAndGetCachedIfExists && isCached(cachingKey)) {
            // Reached only when the flag is set and a save time exists. The stored copy is then
            // returned regardless of its age.
            LogF.i(TAG, "IgnoreExpiration, get from cache");
            return getFromCacheAndApplyAsync(cachingKey, clazz, applier);
        }

        if (cacheIsExpired(cachingKey)) { // get new
            LogF.i(TAG, "Get new value");
            // Stores a present fresh value and passes it on unchanged. An absent result is not
            // stored, so the key stays expired and the next call fetches again.
            Function<Optional<C>, Optional<C>> function = new Function<Optional<C>, Optional<C>>() {
                @Override
                public Optional<C> apply(Optional<C> input) {
                    if (input.isPresent()) {
                        cacheValue(cachingKey, input.get());
                    }
                    return input;
                }
            };
            // The transform runs on a pool thread when the fresh future completes. If that future
            // fails, the returned one fails too and nothing is stored. The applier is not used on
            // this path.
            return ListenableFuturePool.transformFuture(callGetFreshValue.get(), function);
        } else { // get from cache
            LogF.i(TAG, "Get from cache");
            return getFromCacheAndApplyAsync(cachingKey, clazz, applier);
        }
    }

    public <C extends Cachable> ListenableFuture<C> getFromCacheOrGetNewAsync(final String cachingKey, final Class<C> clazz, GetFreshValueAsFuture<C> callGetFreshValue, final ApplyToCachedValue<C> applier, boolean ignoreCacheExpirationAndGetCachedIfExists) {
        LogF.i(TAG, "Getting cache for " + clazz.getName());
        LogF.i(TAG, "Total configured cache duration (min): " + cacheDurationMillis / 60.0 / 1000.0);
        LogF.i(TAG, "CacheExpired: " + cacheIsExpired(cachingKey));
        // try to get cache as long as possible (data is too old)
        if (ignoreCacheExpirationAndGetCachedIfExists && isCached(cachingKey)) {
            LogF.i(TAG, "IgnoreExpiration");
            // Unwraps the cached Optional into the value or null, so callers of this plain variant
            // get null when the stored value is missing.
            return ListenableFuturePool.transformFuture(getFromCacheAndApplyAsync(cachingKey, clazz, applier), new Function<Optional<C>, C>() {
                @Override
                public C apply(Optional<C> input) {
                    return input.orNull();
                }
            });
        }

        if (cacheIsExpired(cachingKey)) { // get new
            Function<C, C> function = new Function<C, C>() {
                @Override
                public C apply(C input) {
                    // cacheValue skips a null input, so a null fresh result is passed on without
                    // being stored.
                    cacheValue(cachingKey, input);
                    return input;
                }
            };
            return ListenableFuturePool.transformFuture(callGetFreshValue.get(), function);
        } else { // get from cache
            return ListenableFuturePool.transformFuture(getFromCacheAndApplyAsync(cachingKey, clazz, applier), new Function<Optional<C>, C>() {
                @Override
                public C apply(Optional<C> input) {
                    return input.orNull();
                }
            });
        }
    }

    /**
     * Passes false for ignore-expiry, with the caller's applier.
     */
    public <C extends Cachable> ListenableFuture<Optional<C>> getFromCacheOrGetNewAsync(final String cachingKey, final Class<C> clazz, GetFreshOptionalValueAsFuture<C> callGetFreshValue, final ApplyToCachedValue<C> applier) {
        return getFromCacheOrGetNewAsync(cachingKey, clazz, callGetFreshValue, applier, false);
    }

    /**
     * Passes a null applier and false for ignore-expiry.
     */
    public <C extends Cachable> ListenableFuture<Optional<C>> getFromCacheOrGetNewAsync(final String cachingKey, final Class<C> clazz, GetFreshOptionalValueAsFuture<C> callGetFreshValue) {
        return getFromCacheOrGetNewAsync(cachingKey, clazz, callGetFreshValue, null, false);
    }

    public <C extends Cachable> ListenableFuture<C> getFromCacheOrGetNewAsync(final String cachingKey, final Class<C> clazz, GetFreshValueAsFuture<C> callGetFreshValue, final ApplyToCachedValue<C> applier) {
        return getFromCacheOrGetNewAsync(cachingKey, clazz, callGetFreshValue, applier, false);
    }

    public <C extends Cachable> ListenableFuture<C> getFromCacheOrGetNewAsync(final String cachingKey, final Class<C> clazz, GetFreshValueAsFuture<C> callGetFreshValue) {
        return getFromCacheOrGetNewAsync(cachingKey, clazz, callGetFreshValue, null, false);
    }

    // get result from cache immediately or put in a little bit more time to get a fresh one
    public <C extends Cachable> Optional<C> getFromCacheOrGetNew(final String cachingKey, final Class<C> clazz, GetFreshOptionalValue<C> callGetFreshValue, final ApplyToCachedValue<C> applier, boolean ignoreCacheExpirationAndGetCachedIfExists) {
        // Runs entirely on the caller's thread, including the fresh getter and any applier.
        LogF.i(TAG, "Getting cache for " + cachingKey);
        LogF.i(TAG, "Total configured cache duration (min): " + cacheDurationMillis / 60.0 / 1000.0);
        LogF.i(TAG, "CacheExpired: " + cacheIsExpired(cachingKey));
        // try to get cache as long as possible (data is too old)
        if (ignoreCacheExpirationAndGetCachedIfExists && isCached(cachingKey)) {
            LogF.i(TAG, "IgnoreExpiration");
            return getFromCacheAndApply(cachingKey, clazz, applier);
        }

        if (cacheIsExpired(cachingKey)) { // get new
            Optional<C> fresh = callGetFreshValue.get();
            if (fresh.isPresent()) cacheValue(cachingKey, fresh.get());
            return fresh;
        } else { // get from cache
            return getFromCacheAndApply(cachingKey, clazz, applier);
        }
    }

    public <C extends Cachable> C getFromCacheOrGetNew(final String cachingKey, final Class<C> clazz, GetFreshValue<C> callGetFreshValue, final ApplyToCachedValue<C> applier, boolean ignoreCacheExpirationAndGetCachedIfExists) {
        LogF.i(TAG, "Getting cache for " + cachingKey);
        LogF.i(TAG, "Total configured cache duration (min): " + cacheDurationMillis / 60.0 / 1000.0);
        LogF.i(TAG, "CacheExpired: " + cacheIsExpired(cachingKey));
        // try to get cache as long as possible (data is too old)
        if (ignoreCacheExpirationAndGetCachedIfExists && isCached(cachingKey)) {
            LogF.i(TAG, "IgnoreExpiration");
            return getFromCacheAndApply(cachingKey, clazz, applier).orNull();
        }

        if (cacheIsExpired(cachingKey)) { // get new
            // The fresh value is stored and returned as is; a null one is returned without being
            // stored.
            C fresh = callGetFreshValue.get();
            cacheValue(cachingKey, fresh);
            return fresh;
        } else { // get from cache
            return getFromCacheAndApply(cachingKey, clazz, applier).orNull();
        }
    }

    private <C extends Cachable> void cacheValue(String cachingKey, C toBeCached) {
        LogF.i(TAG, "Cache " + cachingKey + "?");
        if (toBeCached == null) {
            LogF.i(TAG, "Value to be Cached is null, don't cache");
            return;
        }

        // The value is written before its save time. The time entry is what isCached() and
        // cacheIsExpired() read.
        if (toBeCached.shouldBeCached()) {
            LogF.i(TAG, "YES");
            cache.put(cachingKey, toBeCached);
            cache.put(getTimeKey(cachingKey), System.currentTimeMillis());
        } else {
            LogF.i(TAG, "NO");
        }
    }

    private boolean cacheIsExpired(String cachingKey) {
        // Example: with a duration of 5 min (300,000 ms), a value saved 120,000 ms ago logs "02
        // min, 00 sec" (2 minutes, 120 − 120 = 0 seconds) and is not expired. An age equal to the
        // duration counts as expired. A never-saved key reads 0, so its age is the whole current
        // epoch time and it is expired.
        long cacheDuration = System.currentTimeMillis() - getLastCacheTime(cachingKey);
        LogF.i(TAG, String.format(Locale.US, "%02d min, %02d sec",
                TimeUnit.MILLISECONDS.toMinutes(cacheDuration),
                TimeUnit.MILLISECONDS.toSeconds(cacheDuration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(cacheDuration))
        ));
        return cacheDuration >= cacheDurationMillis;
    }

    private boolean isCached(String cachingKey) {
        long timeSaved = getLastCacheTime(cachingKey);
        return timeSaved > 0;
    }

    private long getLastCacheTime(String cachingKey) {
        // Defaults to 0 when the key has no saved time.
        return cache.get(getTimeKey(cachingKey), long.class, 0L);
    }

    private String getTimeKey(String cachingKey) {
        // The prefix is joined without a separator, so key config gives last_saved_millisconfig.
        return "last_saved_millis" + cachingKey;
    }

    private <C extends Cachable> ListenableFuture<Optional<C>> getFromCacheAndApplyAsync(final String cachingKey, final Class<C> clazz, final ApplyToCachedValue<C> applier) {
        // Moves the cache read and the applier call onto a pool thread, and the future carries
        // their Optional result.
        return ListenableFuturePool.get().submit(new Callable<Optional<C>>() {
            @Override
            public Optional<C> call() throws Exception {
                return getFromCacheAndApply(cachingKey, clazz, applier);
            }
        });
    }

    private <C extends Cachable> Optional<C> getFromCacheAndApply(String cachingKey, Class<C> clazz, ApplyToCachedValue<C> applier) {
        C cachedValue = cache.get(cachingKey, clazz);

        if (cachedValue != null) {
            // Flagged before the applier runs, so the applier sees loadedFromCache() as true.
            cachedValue.setLoadedFromCache(true);
        }
        // The applier is called even when nothing was read back, so it receives null in that case.
        if (applier != null) applier.apply(cachedValue);

        // A null read, even after isCached() saw a save time, yields absent rather than a failure.
        if (cachedValue == null) {
            LogF.w(TAG, "Null value was cached? Should not happen: " + clazz.getSimpleName());
            return Optional.absent();
        }

        return Optional.of(cachedValue);
    }
}
