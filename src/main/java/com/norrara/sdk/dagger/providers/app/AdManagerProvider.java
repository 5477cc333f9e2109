/*
 * Builds an AdManager by blocking on futures for analytics, app settings, LSG, LSG settings and
 * LSG rules, and wraps the result in Optional. An interrupt, a failed future or an absent
 * analytics Optional yields absent instead of an exception. The async method moves this blocking
 * construction onto the ListenableFuturePool and returns a future to its callers.
 */
package com.norrara.sdk.dagger.providers.app;

import android.content.Context;

import com.norrara.sdk.SDK;
import com.norrara.sdk.ads.AdEvents;
import com.norrara.sdk.ads.AdManager;
import com.norrara.sdk.analytics.AnalyticsManager;
import com.norrara.sdk.analytics.GameplayTracker;
import com.norrara.sdk.concurrent.ListenableFuturePool;
import com.norrara.sdk.config.InitConfig;
import com.norrara.sdk.dagger.scopes.AppScope;
import com.norrara.sdk.firebase.models.AppSettings;
import com.norrara.sdk.firebase.models.LSG;
import com.norrara.sdk.firebase.models.LSGRules;
import com.norrara.sdk.firebase.models.LSGSettings;
import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.AppTag;
import com.norrara.sdk.utils.DeviceInfo;
import com.google.common.base.Optional;
import com.google.common.util.concurrent.ListenableFuture;

import dagger.Lazy;
import dagger.Provides;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import javax.inject.Provider;

@dagger.Module
public class AdManagerProvider{
    private static final String TAG = AppTag.getAppTag();

    @Provides @AppScope
    Optional<AdManager> providesAdManager(
            SDK sdk, InitConfig initConfig, Context context,
            Provider<AdEvents> adEvents,
            ListenableFuture<Optional<AppSettings>> appSettingsFuture,
            DeviceInfo deviceInfo,
            ListenableFuture<Optional<AnalyticsManager>> analyticsManagerFuture,
            ListenableFuture<LSG> lsgFuture,
            ListenableFuture<LSGSettings> lsgSettingsFuture,
            ListenableFuture<LSGRules> lsgRulesFuture,
            GameplayTracker gameplayTracker
    ) {
        LogF.i(TAG, "providesAdManager");

        AnalyticsManager analyticsManager = null;
        AppSettings appSettings = null;
        LSG lsg = null;
        LSGSettings lsgSettings = null;
        LSGRules lsgRules = null;
        try {
            // Waits for the analytics future and unwraps it. An absent Optional throws
            // IllegalStateException, which the catch turns into an absent AdManager.
            analyticsManager = analyticsManagerFuture.get().get();
            Optional<AppSettings> appSettingsOpt = appSettingsFuture.get();
            // Missing app settings are not fatal; the default settings take their place.
            appSettings = appSettingsOpt.isPresent() ? appSettingsOpt.get() : AppSettings.getDefaultAppSettings();
            // get() has no timeout, so this thread blocks until each remaining future completes,
            // one after another.
            lsg = lsgFuture.get();
            lsgSettings = lsgSettingsFuture.get();
            lsgRules = lsgRulesFuture.get();

        } catch (InterruptedException | ExecutionException | IllegalStateException e) {
            // All three failure kinds end the same way, with a warning and an absent result, so
            // this injection does not throw for them.
            LogF.w(TAG, "Couldn't provide AdManager because one of the dependencies didn't load", e);
            return Optional.absent();
        }
        // adEvents is passed as a Provider, so the AdManager gets the provider rather than one
        // resolved AdEvents.
        return Optional.of(new AdManager(sdk, initConfig, context, adEvents, appSettings, deviceInfo, analyticsManager, lsg, lsgSettings, lsgRules, gameplayTracker));

    }

    @Provides @AppScope
    ListenableFuture<Optional<AdManager>> providesAdManagerAsync(
            final Lazy<Optional<AdManager>> adManager
    ) {
        LogF.i(TAG, "providesAdManagerAsync");

        // The Lazy is resolved only inside the submitted task, so the blocking waits in
        // providesAdManager happen on a pool thread, not the caller's thread.
        return ListenableFuturePool.get().submit(new Callable<Optional<AdManager>>() {
            @Override
            public Optional<AdManager> call() throws Exception {
                return adManager.get();
            }
        });

    }
}
