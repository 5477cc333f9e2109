/*
 * Factory for the module's LifeCycleManager method. get() takes a Context from its provider, calls
 * the module and throws NullPointerException if the module returns null. create builds the
 * factory, and the static proxy calls the module without the null check.
 */
package com.norrara.sdk.dagger.providers;

import android.content.Context;

import com.norrara.sdk.LifeCycleManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LifeCycleManagerProvider_ProvidesLifeCycleManagerFactory implements Factory<LifeCycleManager> {
    private final LifeCycleManagerProvider module;
    private final Provider<Context> contextProvider;

    public LifeCycleManagerProvider_ProvidesLifeCycleManagerFactory(LifeCycleManagerProvider module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public LifeCycleManager get() {
        // The module constructs a new LifeCycleManager on every call, so each get() on this
        // factory yields a separate instance unless something above it caches the result.
        LifeCycleManager provided = module.providesLifeCycleManager(contextProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<LifeCycleManager> create(LifeCycleManagerProvider module, Provider<Context> contextProvider) {
        return new LifeCycleManagerProvider_ProvidesLifeCycleManagerFactory(module, contextProvider);
    }

    public static LifeCycleManager proxyProvidesLifeCycleManager(LifeCycleManagerProvider instance, Context context) {
        return instance.providesLifeCycleManager(context);
    }
}
