/*
 * Unscoped factory that calls the module's providesAdEvents on every get(), returning the module's
 * current AdEvents field. A null field makes get() throw NullPointerException. create and the
 * static proxy wrap construction and a direct call, the proxy without the null check.
 */
package com.norrara.sdk.dagger.providers.app;

import com.norrara.sdk.ads.AdEvents;

import dagger.internal.Factory;

public final class AdEventsProvider_ProvidesAdEventsFactory implements Factory<AdEvents> {
    private final AdEventsProvider module;

    public AdEventsProvider_ProvidesAdEventsFactory(AdEventsProvider module) {
        this.module = module;
    }

    @Override
    public AdEvents get() {
        AdEvents provided = module.providesAdEvents();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<AdEvents> create(AdEventsProvider module) {
        return new AdEventsProvider_ProvidesAdEventsFactory(module);
    }

    public static AdEvents proxyProvidesAdEvents(AdEventsProvider instance) {
        return instance.providesAdEvents();
    }
}
