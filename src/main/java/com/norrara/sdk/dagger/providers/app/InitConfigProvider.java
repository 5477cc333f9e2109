/*
 * Exposes an InitConfig handed in at construction as an app-scoped binding, and logs each time it
 * is requested.
 */
package com.norrara.sdk.dagger.providers.app;

import com.norrara.sdk.config.InitConfig;
import com.norrara.sdk.dagger.scopes.AppScope;
import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.AppTag;

import dagger.Module;
import dagger.Provides;

@Module
public class InitConfigProvider {

    private static final String TAG = AppTag.getAppTag();

    /**
     * Set only by the constructor. A null here reaches the factory's null check when the binding
     * is requested.
     */
    private InitConfig initConfig;

    public InitConfigProvider(InitConfig initConfig) {
        this.initConfig = initConfig;
    }

    @AppScope
    @Provides
    InitConfig providesInitConfig() {
        LogF.i(TAG, "providesInitConfig");
        return initConfig;
    }
}
