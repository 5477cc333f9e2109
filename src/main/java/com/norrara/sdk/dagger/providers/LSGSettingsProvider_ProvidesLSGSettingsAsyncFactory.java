/*
 * Adapts the module's asynchronous settings method to Dagger's Factory interface. Each get() takes
 * a TempCache from its provider, wraps the settings provider in a DoubleCheck lazy and passes both
 * to the module. A null result becomes a NullPointerException. The static create and proxy methods
 * build the factory or call the module directly.
 */
package com.norrara.sdk.dagger.providers;

import com.norrara.sdk.config.TempCache;
import com.norrara.sdk.firebase.models.LSGSettings;
import com.google.common.util.concurrent.ListenableFuture;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class LSGSettingsProvider_ProvidesLSGSettingsAsyncFactory implements Factory<ListenableFuture<LSGSettings>> {
    private final LSGSettingsProvider module;
    private final Provider<TempCache> tempCacheProvider;
    private final Provider<LSGSettings> newLsgSettingsProvider;

    public LSGSettingsProvider_ProvidesLSGSettingsAsyncFactory(LSGSettingsProvider module, Provider<TempCache> tempCacheProvider, Provider<LSGSettings> newLsgSettingsProvider) {
        this.module = module;
        this.tempCacheProvider = tempCacheProvider;
        this.newLsgSettingsProvider = newLsgSettingsProvider;
    }

    @Override
    public ListenableFuture<LSGSettings> get() {
        // A new Lazy is made on each get(), so its memoized value is shared only within one call.
        // The settings provider is not invoked here; it runs only if the module calls get() on the
        // Lazy.
        ListenableFuture<LSGSettings> provided = module.providesLSGSettingsAsync(tempCacheProvider.get(), DoubleCheck.lazy(newLsgSettingsProvider));
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<ListenableFuture<LSGSettings>> create(LSGSettingsProvider module, Provider<TempCache> tempCacheProvider, Provider<LSGSettings> newLsgSettingsProvider) {
        return new LSGSettingsProvider_ProvidesLSGSettingsAsyncFactory(module, tempCacheProvider, newLsgSettingsProvider);
    }

    /**
     * Calls the module directly, without the null check that get() applies.
     */
    public static ListenableFuture<LSGSettings> proxyProvidesLSGSettingsAsync(LSGSettingsProvider instance, TempCache tempCache, Lazy<LSGSettings> newLsgSettings) {
        return instance.providesLSGSettingsAsync(tempCache, newLsgSettings);
    }
}
