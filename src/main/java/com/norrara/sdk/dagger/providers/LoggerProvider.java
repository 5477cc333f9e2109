/*
 * Dagger module that supplies a new LogF, scoped as a singleton so the component reuses the first
 * one.
 */
package com.norrara.sdk.dagger.providers;

import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.AppTag;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class LoggerProvider {
    private static final String TAG = AppTag.getAppTag();

    @Provides @Singleton
    LogF providesLogF(){
        return new LogF();
    }
}
