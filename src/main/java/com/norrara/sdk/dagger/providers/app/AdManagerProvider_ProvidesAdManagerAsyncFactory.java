/*
 * Factory that wraps the Optional<AdManager> provider in a DoubleCheck Lazy and passes it to the
 * module's async method. As a result, creating the future does not build the AdManager; the build
 * happens when the submitted task calls get() on the Lazy. A null result is rejected with
 * NullPointerException, and the static methods build the factory or call the module directly.
 */
package com.norrara.sdk.dagger.providers.app;

import com.norrara.sdk.ads.AdManager;
import com.google.common.base.Optional;
import com.google.common.util.concurrent.ListenableFuture;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdManagerProvider_ProvidesAdManagerAsyncFactory implements Factory<ListenableFuture<Optional<AdManager>>> {
    private final AdManagerProvider module;
    private final Provider<Optional<AdManager>> adManagerProvider;

    public AdManagerProvider_ProvidesAdManagerAsyncFactory(AdManagerProvider module, Provider<Optional<AdManager>> adManagerProvider) {
        this.module = module;
        this.adManagerProvider = adManagerProvider;
    }

    @Override
    public ListenableFuture<Optional<AdManager>> get() {
        // A new Lazy per get(). The provider itself is not called on this thread.
        ListenableFuture<Optional<AdManager>> provided = module.providesAdManagerAsync(DoubleCheck.lazy(adManagerProvider));
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<ListenableFuture<Optional<AdManager>>> create(AdManagerProvider module, Provider<Optional<AdManager>> adManagerProvider) {
        return new AdManagerProvider_ProvidesAdManagerAsyncFactory(module, adManagerProvider);
    }

    /**
     * Accepts a caller-supplied Lazy and skips the null check.
     */
    public static ListenableFuture<Optional<AdManager>> proxyProvidesAdManagerAsync(AdManagerProvider instance, Lazy<Optional<AdManager>> adManager) {
        return instance.providesAdManagerAsync(adManager);
    }
}
