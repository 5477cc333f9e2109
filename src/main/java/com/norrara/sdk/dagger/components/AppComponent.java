/*
 * Defines the app-scoped Dagger subcomponent that turns the listed provider modules into the
 * objects for ads, analytics, attribution, app settings, orientation, gameplay tracking, init
 * config and callbacks. A caller gets its builder from SDKComponent, hands in module instances and
 * calls build; each getter then resolves its object from these modules and from the parent
 * component's bindings. Several getters return ListenableFuture, so callers must wait on them or
 * attach listeners instead of reading a value at once.
 */
package com.norrara.sdk.dagger.components;

import com.norrara.sdk.OrientationEventManager;
import com.norrara.sdk.SDKCallback;
import com.norrara.sdk.ads.AdEvents;
import com.norrara.sdk.ads.AdManager;
import com.norrara.sdk.affiliate.AttributionManager;
import com.norrara.sdk.analytics.AnalyticsManager;
import com.norrara.sdk.analytics.GameplayTracker;
import com.norrara.sdk.config.InitConfig;
import com.norrara.sdk.dagger.providers.app.AdEventsProvider;
import com.norrara.sdk.dagger.providers.app.AdManagerProvider;
import com.norrara.sdk.dagger.providers.app.AnalyticsManagerProvider;
import com.norrara.sdk.dagger.providers.app.AppSettingsProvider;
import com.norrara.sdk.dagger.providers.app.AttributionProvider;
import com.norrara.sdk.dagger.providers.app.FirebaseAnalyticsProvider;
import com.norrara.sdk.dagger.providers.app.GamePlayTrackerProvider;
import com.norrara.sdk.dagger.providers.app.InitConfigProvider;
import com.norrara.sdk.dagger.providers.app.OrientationEventManagerProvider;
import com.norrara.sdk.dagger.providers.app.SDKCallbackProvider;
import com.norrara.sdk.dagger.scopes.AppScope;
import com.norrara.sdk.firebase.FAFirebaseAnalytics;
import com.norrara.sdk.firebase.models.AppSettings;
import com.google.common.base.Optional;
import com.google.common.util.concurrent.ListenableFuture;

import dagger.Subcomponent;

/**
 * Bindings marked with AppScope in these modules are shared within one built AppComponent, and
 * building another component yields fresh ones.
 */
@AppScope
@Subcomponent(modules = {
		AdEventsProvider.class,
		AdManagerProvider.class,
		AnalyticsManagerProvider.class,
		AppSettingsProvider.class,
		AttributionProvider.class,
		FirebaseAnalyticsProvider.class,
		GamePlayTrackerProvider.class,
		InitConfigProvider.class,
		OrientationEventManagerProvider.class,
		SDKCallbackProvider.class
})
public interface AppComponent {
	// Each setter returns the same builder, so calls chain before build. A module that is not set
	// here is created by Dagger if it has a no-argument constructor; otherwise build fails.
	@Subcomponent.Builder
	interface Builder {
		AppComponent build();

		Builder initConfig(InitConfigProvider configProvider);
		Builder adEvents(AdEventsProvider adEventsProvider);
		Builder sdkCallback(SDKCallbackProvider sdkCallbackProvider);
	}

	AdEvents getAdEvents();
	AdEventsProvider getAdEventsProvider();
	SDKCallbackProvider getSDKCallbackProvider();

	// These five complete later, and the Optional inside may be absent, so callers check isPresent
	// before use.
	ListenableFuture<Optional<OrientationEventManager>> getOrientationEventManager();
	ListenableFuture<Optional<AnalyticsManager>> getAnalyticsManager();
	ListenableFuture<Optional<AdManager>> getAdManager();
	ListenableFuture<Optional<AppSettings>> getAppSettings();
	ListenableFuture<Optional<AttributionManager>> getAttributionManager();

	// Unlike the group above, this future holds the analytics object directly, with no Optional
	// around it.
	ListenableFuture<FAFirebaseAnalytics> getFirebaseAnalytics();

	GameplayTracker getGameplayTracker();

	InitConfig getInitConfig();

	SDKCallback getSDKCallback();
}
