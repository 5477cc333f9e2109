/*
 * Factory for the module's AdManager method, holding one provider per module parameter. get()
 * resolves every provider except the AdEvents one, passes that provider through unresolved, calls
 * the module and rejects null. Each future is obtained before the module starts waiting on them in
 * turn. create mirrors the constructor, and the static proxy calls the module with values the
 * caller has already resolved.
 */
package com.norrara.sdk.dagger.providers.app;

import android.content.Context;

import com.norrara.sdk.SDK;
import com.norrara.sdk.ads.AdEvents;
import com.norrara.sdk.ads.AdManager;
import com.norrara.sdk.analytics.AnalyticsManager;
import com.norrara.sdk.analytics.GameplayTracker;
import com.norrara.sdk.config.InitConfig;
import com.norrara.sdk.firebase.models.AppSettings;
import com.norrara.sdk.firebase.models.LSG;
import com.norrara.sdk.firebase.models.LSGRules;
import com.norrara.sdk.firebase.models.LSGSettings;
import com.norrara.sdk.utils.DeviceInfo;
import com.google.common.base.Optional;
import com.google.common.util.concurrent.ListenableFuture;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Produces an Optional, so callers must check isPresent; an absent value means a dependency failed
 * or analytics were missing.
 */
public final class AdManagerProvider_ProvidesAdManagerFactory implements Factory<Optional<AdManager>> {
    private final AdManagerProvider module;
    private final Provider<SDK> sdkProvider;
    private final Provider<InitConfig> initConfigProvider;
    private final Provider<Context> contextProvider;
    /**
     * Passed to the module as the Provider itself, never resolved here.
     */
    private final Provider<AdEvents> adEventsProvider;
    /**
     * Supplies a future, not AppSettings. The module waits on it and uses the default settings
     * when its Optional is absent.
     */
    private final Provider<ListenableFuture<Optional<AppSettings>>> appSettingsFutureProvider;
    private final Provider<DeviceInfo> deviceInfoProvider;
    /**
     * The Optional in this future must be present; if it is absent, the module returns absent.
     */
    private final Provider<ListenableFuture<Optional<AnalyticsManager>>> analyticsManagerFutureProvider;
    /**
     * This future and the next two are waited on with no fallback; if any of them fails, the
     * module returns absent.
     */
    private final Provider<ListenableFuture<LSG>> lsgFutureProvider;
    private final Provider<ListenableFuture<LSGSettings>> lsgSettingsFutureProvider;
    private final Provider<ListenableFuture<LSGRules>> lsgRulesFutureProvider;
    private final Provider<GameplayTracker> gameplayTrackerProvider;

    /**
     * Only stores the providers and calls none of them, so building the factory starts no
     * dependency work.
     */
    public AdManagerProvider_ProvidesAdManagerFactory(AdManagerProvider module, Provider<SDK> sdkProvider, Provider<InitConfig> initConfigProvider, Provider<Context> contextProvider, Provider<AdEvents> adEventsProvider, Provider<ListenableFuture<Optional<AppSettings>>> appSettingsFutureProvider, Provider<DeviceInfo> deviceInfoProvider, Provider<ListenableFuture<Optional<AnalyticsManager>>> analyticsManagerFutureProvider, Provider<ListenableFuture<LSG>> lsgFutureProvider, Provider<ListenableFuture<LSGSettings>> lsgSettingsFutureProvider, Provider<ListenableFuture<LSGRules>> lsgRulesFutureProvider, Provider<GameplayTracker> gameplayTrackerProvider) {
        this.module = module;
        this.sdkProvider = sdkProvider;
        this.initConfigProvider = initConfigProvider;
        this.contextProvider = contextProvider;
        this.adEventsProvider = adEventsProvider;
        this.appSettingsFutureProvider = appSettingsFutureProvider;
        this.deviceInfoProvider = deviceInfoProvider;
        this.analyticsManagerFutureProvider = analyticsManagerFutureProvider;
        this.lsgFutureProvider = lsgFutureProvider;
        this.lsgSettingsFutureProvider = lsgSettingsFutureProvider;
        this.lsgRulesFutureProvider = lsgRulesFutureProvider;
        this.gameplayTrackerProvider = gameplayTrackerProvider;
    }

    @Override
    public Optional<AdManager> get() {
        // Java evaluates arguments left to right, so sdk, initConfig and context are obtained
        // before the futures. The module call then blocks until every future has completed.
        Optional<AdManager> provided = module.providesAdManager(sdkProvider.get(), initConfigProvider.get(), contextProvider.get(), adEventsProvider, appSettingsFutureProvider.get(), deviceInfoProvider.get(), analyticsManagerFutureProvider.get(), lsgFutureProvider.get(), lsgSettingsFutureProvider.get(), lsgRulesFutureProvider.get(), gameplayTrackerProvider.get());
        // The module shown returns either Optional.of or Optional.absent, so dependency failures
        // surface as absent, not as this exception.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    /**
     * Builds a factory, taking arguments in the same order as the constructor.
     */
    public static Factory<Optional<AdManager>> create(AdManagerProvider module, Provider<SDK> sdkProvider, Provider<InitConfig> initConfigProvider, Provider<Context> contextProvider, Provider<AdEvents> adEventsProvider, Provider<ListenableFuture<Optional<AppSettings>>> appSettingsFutureProvider, Provider<DeviceInfo> deviceInfoProvider, Provider<ListenableFuture<Optional<AnalyticsManager>>> analyticsManagerFutureProvider, Provider<ListenableFuture<LSG>> lsgFutureProvider, Provider<ListenableFuture<LSGSettings>> lsgSettingsFutureProvider, Provider<ListenableFuture<LSGRules>> lsgRulesFutureProvider, Provider<GameplayTracker> gameplayTrackerProvider) {
        return new AdManagerProvider_ProvidesAdManagerFactory(module, sdkProvider, initConfigProvider, contextProvider, adEventsProvider, appSettingsFutureProvider, deviceInfoProvider, analyticsManagerFutureProvider, lsgFutureProvider, lsgSettingsFutureProvider, lsgRulesFutureProvider, gameplayTrackerProvider);
    }

    /**
     * Takes resolved values for every parameter except adEventsProvider and returns the module's
     * result without the null check.
     */
    public static Optional<AdManager> proxyProvidesAdManager(AdManagerProvider instance, SDK sdk, InitConfig initConfig, Context context, Provider<AdEvents> adEventsProvider, ListenableFuture<Optional<AppSettings>> appSettingsFuture, DeviceInfo deviceInfo, ListenableFuture<Optional<AnalyticsManager>> analyticsManagerFuture, ListenableFuture<LSG> lsgFuture, ListenableFuture<LSGSettings> lsgSettingsFuture, ListenableFuture<LSGRules> lsgRulesFuture, GameplayTracker gameplayTracker) {
        return instance.providesAdManager(sdk, initConfig, context, adEventsProvider, appSettingsFuture, deviceInfo, analyticsManagerFuture, lsgFuture, lsgSettingsFuture, lsgRulesFuture, gameplayTracker);
    }
}
