/*
 * Module that holds a mutable AdEvents reference set at construction. It binds itself in the app
 * scope, so the same module instance is reachable later and its reference can be replaced through
 * setAdEvents.
 */
package com.norrara.sdk.dagger.providers.app;

import com.norrara.sdk.ads.AdEvents;
import com.norrara.sdk.dagger.scopes.AppScope;

import dagger.Provides;

@dagger.Module
public class AdEventsProvider {
    private AdEvents adEvents;

    public AdEventsProvider(AdEvents adEvents){
        this.adEvents = adEvents;
    }

    public void setAdEvents(AdEvents adEvents) {
        this.adEvents = adEvents;
    }

    /**
     * Unscoped, so each injection reads whatever setAdEvents stored last.
     */
    @Provides
    AdEvents providesAdEvents(){
        return this.adEvents;
    }

    @Provides @AppScope
    AdEventsProvider providesAdEventsProvider(){
        return this;
    }
}
