/*
 * Declares an app-scoped binding that builds a new GameplayTracker with no dependencies.
 */
package com.norrara.sdk.dagger.providers.app;

import com.norrara.sdk.analytics.GameplayTracker;
import com.norrara.sdk.dagger.scopes.AppScope;
import com.norrara.sdk.utils.AppTag;

import dagger.Module;
import dagger.Provides;

@Module
public class GamePlayTrackerProvider {

    private static final String TAG = AppTag.getAppTag();

    @AppScope
    @Provides
    GameplayTracker providesGamePlayTracker() {
        return new GameplayTracker();
    }
}
