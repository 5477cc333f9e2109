/*
 * Fetches a Cachable value through TempCache asynchronously, falling back to a value from a Lazy
 * and passing any cached object to a callback. The Optional variant gives TempCache a future
 * supplier. On the ListenableFuturePool, that supplier repeats the lookup synchronously with a
 * true flag, which the log calls ignoring expiration, and then chooses between the cached object
 * and the Lazy's value. The plain variant lifts its Lazy into Optional.of and unwraps the result
 * with a transform.
 */
package com.norrara.sdk.dagger.providers;

import com.norrara.sdk.concurrent.ListenableFuturePool;
import com.norrara.sdk.config.ApplyToCachedValue;
import com.norrara.sdk.config.Cachable;
import com.norrara.sdk.config.GetFreshOptionalValue;
import com.norrara.sdk.config.GetFreshOptionalValueAsFuture;
import com.norrara.sdk.config.TempCache;
import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.AppTag;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.util.concurrent.ListenableFuture;

import dagger.Lazy;

import java.util.concurrent.Callable;

public class Util {
    private static final String TAG = AppTag.getAppTag();

    public static <C extends Cachable> ListenableFuture<Optional<C>> getFromCacheOrGetNewAsyncWithDefaultAsOptional(
            final String cachingKey,
            final TempCache tempCache,
            final Lazy<Optional<C>> newValue,
            final Class<C> clazz,
            final DefaultValueSetter<C> defaultValueSetter
    ) {
        // TempCache decides whether and when to call this supplier; nothing below runs until it
        // does.
        return tempCache.getFromCacheOrGetNewAsync(cachingKey, clazz, new GetFreshOptionalValueAsFuture<C>() {
            @Override
            public ListenableFuture<Optional<C>> get() {
                // The synchronous lookup runs on the pool's executor, so the thread that called
                // TempCache is not blocked by it.
                return ListenableFuturePool.get().submit(new Callable<Optional<C>>() {
                    @Override
                    public Optional<C> call() throws Exception {
                        LogF.i(TAG, "Get again from cache but now while ignoring expiration");

                        // Uses the same key and class as the outer call. The supplier defers to
                        // newValue, and the apply callback forwards any cached object to
                        // defaultValueSetter.
                        Optional<C> newSettingsOpt = tempCache.getFromCacheOrGetNew(cachingKey, clazz, new GetFreshOptionalValue<C>() {
                            @Override
                            public Optional<C> get() {
                                return newValue.get();
                            }
                        }, new ApplyToCachedValue<C>() {
                            @Override
                            public void apply(C cachedValue) {
                                defaultValueSetter.set(cachedValue);
                            }
                        }, true);

                        // Absent means neither the cache nor newValue produced a value. The future
                        // then completes with absent instead of failing.
                        if (!newSettingsOpt.isPresent()) {
                            LogF.w(TAG, "No Value found " + clazz.getSimpleName());
                            return Optional.absent();
                        }

                        C newSettings = newSettingsOpt.get();
                        // When the object came from the cache, newValue is asked again and its
                        // value is returned in place of the cached one. orNull and fromNullable
                        // keep an absent result absent.
                        if (newSettings.loadedFromCache()) {
                            LogF.i(TAG, "Settings were loaded from cache");

                            C outdatedValue = newValue.get().orNull();
                            return Optional.fromNullable(outdatedValue);
                        }
                        return Optional.fromNullable(newSettings);
                    }
                });
            }
        });
    }

    /**
     * Same lookup for a value that is required. Wrapping with Optional.of throws
     * NullPointerException if newValue yields null.
     */
    public static <C extends Cachable> ListenableFuture<C> getFromCacheOrGetNewAsyncWithDefault(
            final String cachingKey,
            final TempCache tempCache,
            final Lazy<C> newValue,
            final Class<C> clazz,
            final DefaultValueSetter<C> defaultValueSetter
    ){
        ListenableFuture<Optional<C>> futureOpt =
                getFromCacheOrGetNewAsyncWithDefaultAsOptional(
                        cachingKey,
                        tempCache,
                        new Lazy<Optional<C>>() {
                            @Override
                            public Optional<C> get() {
                                return Optional.of(newValue.get());
                            }
                        },
                        clazz,
                        defaultValueSetter);

        // input.get() throws IllegalStateException on an absent Optional rather than producing
        // null. For example, an empty cache together with an absent result from the inner lookup
        // leads here.
        return ListenableFuturePool.transformFuture(
                futureOpt,
                new Function<Optional<C>, C>() {
                    @Override
                    public C apply(Optional<C> input) {
                        return input.get();
                    }
                });
    }

    /**
     * Receives the object that TempCache passes to ApplyToCachedValue during the synchronous
     * lookup.
     */
    public interface DefaultValueSetter<V> {
        void set(V newSettings);
    }

}
