/*
 * Dagger module that builds a LifeCycleManager from the injected Context and logs each time it
 * does so.
 */
package com.norrara.sdk.dagger.providers;

import android.content.Context;

import com.norrara.sdk.LifeCycleManager;
import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.AppTag;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class LifeCycleManagerProvider {
    private static final String TAG = AppTag.getAppTag();

    @Provides @Singleton
    LifeCycleManager providesLifeCycleManager( Context context){
        LogF.i(TAG, "Provides LifeCycleManager");
        return new LifeCycleManager(context);
    }
}
