/*
 * Dagger factory that produces LSGSettings. Each get() fetches a Firebase instance from its
 * provider, hands it to the module and rejects a null result with a NullPointerException. The
 * static proxy calls the module method directly, without that check.
 */
package com.norrara.sdk.dagger.providers;

import com.norrara.sdk.firebase.Firebase;
import com.norrara.sdk.firebase.models.LSGSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LSGSettingsProvider_ProvidesLSGSettingsFactory implements Factory<LSGSettings> {
    private final LSGSettingsProvider module;
    private final Provider<Firebase> fbProvider;

    public LSGSettingsProvider_ProvidesLSGSettingsFactory(LSGSettingsProvider module, Provider<Firebase> fbProvider) {
        this.module = module;
        this.fbProvider = fbProvider;
    }

    @Override
    public LSGSettings get() {
        // A Firebase is requested from the provider on every get(); whether it is a new instance
        // depends on the provider's scope.
        LSGSettings provided = module.providesLSGSettings(fbProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<LSGSettings> create(LSGSettingsProvider module, Provider<Firebase> fbProvider) {
        return new LSGSettingsProvider_ProvidesLSGSettingsFactory(module, fbProvider);
    }

    public static LSGSettings proxyProvidesLSGSettings(LSGSettingsProvider instance, Firebase fb) {
        return instance.providesLSGSettings(fb);
    }
}
