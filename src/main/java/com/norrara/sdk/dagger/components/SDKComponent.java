/*
 * Declares the root, application-wide Dagger component: it combines the listed provider modules,
 * keeps singleton-scoped objects for its lifetime and exposes them through getters, several of
 * which complete asynchronously. BaseProvider holds the SDK instance and has no no-argument
 * constructor, so it must be given to the component builder. The Context, CacheUtil and TempCache
 * chain grows from that SDK. Through AppModule it also hands out builders for the app-scoped
 * AppComponent, whose objects can depend on the ones here.
 */
package com.norrara.sdk.dagger.components;

import android.content.Context;

import com.norrara.sdk.LifeCycleManager;
import com.norrara.sdk.SDK;
import com.norrara.sdk.config.TempCache;
import com.norrara.sdk.dagger.providers.AnalyticsSettingsProvider;
import com.norrara.sdk.dagger.providers.ApiClientProvider;
import com.norrara.sdk.dagger.providers.BaseProvider;
import com.norrara.sdk.dagger.providers.DeviceInfoProvider;
import com.norrara.sdk.dagger.providers.FirebaseAuthProvider;
import com.norrara.sdk.dagger.providers.FirebaseProvider;
import com.norrara.sdk.dagger.providers.GeoApiProvider;
import com.norrara.sdk.dagger.providers.LSGProvider;
import com.norrara.sdk.dagger.providers.LSGRulesProvider;
import com.norrara.sdk.dagger.providers.LSGSettingsProvider;
import com.norrara.sdk.dagger.providers.LifeCycleManagerProvider;
import com.norrara.sdk.dagger.providers.LoggerProvider;
import com.norrara.sdk.dagger.providers.app.AppSettingsProvider;
import com.norrara.sdk.dagger.providers.app.OrientationEventManagerProvider;
import com.norrara.sdk.firebase.FAFirebaseAuth;
import com.norrara.sdk.firebase.Firebase;
import com.norrara.sdk.firebase.models.AnalyticsSettings;
import com.norrara.sdk.firebase.models.LSG;
import com.norrara.sdk.firebase.models.LSGRules;
import com.norrara.sdk.firebase.models.LSGSettings;
import com.norrara.sdk.geo.GeoApi;
import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.ApiClient;
import com.norrara.sdk.utils.CacheUtil;
import com.norrara.sdk.utils.DeviceInfo;
import com.google.common.base.Optional;
import com.google.common.util.concurrent.ListenableFuture;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Each Singleton binding is created at most once per SDKComponent instance and then reused by it
 * and by its AppComponent children.
 */
@Singleton
@Component(modules = {
		AnalyticsSettingsProvider.class,
		ApiClientProvider.class,
		AppModule.class,
		AppSettingsProvider.class,
		BaseProvider.class,
		DeviceInfoProvider.class,
		FirebaseAuthProvider.class,
		FirebaseProvider.class,
		GeoApiProvider.class,
		LifeCycleManagerProvider.class,
		LoggerProvider.class,
		LSGProvider.class,
		LSGRulesProvider.class,
		LSGSettingsProvider.class,
		OrientationEventManagerProvider.class
})
public interface SDKComponent {
	// Callers receive a future here and in the other future-typed getters, and must wait or listen
	// for the value.
	ListenableFuture<Optional<AnalyticsSettings>> getAnalyticsSettings();

	ApiClient getApiClient();

	// Every AppComponent built from this builder gets its own AppScope objects but shares this
	// component's singletons.
	AppComponent.Builder getAppComponentBuilder();

	CacheUtil getCacheUtil();

	// Comes from SDK.getContext through BaseProvider.
	Context getContext();

	DeviceInfo getDeviceInfo();

	ListenableFuture<GeoApi> getGeoApi();

	ListenableFuture<LSG> getLSG();

	ListenableFuture<LSGRules> getLSGRules();

	ListenableFuture<LSGSettings> getLSGSettings();

	Firebase getFirebase();

	FAFirebaseAuth getFirebaseAuth();

	LifeCycleManager getLifeCycleManager();

	LogF getLogF();

	SDK getSDK();

	// Built by BaseProvider with a 30-minute setting on top of the shared CacheUtil.
	TempCache getTempCache();
}
