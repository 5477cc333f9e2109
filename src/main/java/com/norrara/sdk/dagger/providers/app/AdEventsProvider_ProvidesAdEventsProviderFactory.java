/*
 * Factory whose get() returns the module instance itself through providesAdEventsProvider. Because
 * that method returns this, the null check here cannot trigger. create builds the factory.
 */
package com.norrara.sdk.dagger.providers.app;

import dagger.internal.Factory;

public final class AdEventsProvider_ProvidesAdEventsProviderFactory implements Factory<AdEventsProvider> {
    private final AdEventsProvider module;

    public AdEventsProvider_ProvidesAdEventsProviderFactory(AdEventsProvider module) {
        this.module = module;
    }

    @Override
    public AdEventsProvider get() {
        AdEventsProvider provided = module.providesAdEventsProvider();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<AdEventsProvider> create(AdEventsProvider module) {
        return new AdEventsProvider_ProvidesAdEventsProviderFactory(module);
    }

    /**
     * Returns the given instance via its own method; no null check.
     */
    public static AdEventsProvider proxyProvidesAdEventsProvider(AdEventsProvider instance) {
        return instance.providesAdEventsProvider();
    }
}
