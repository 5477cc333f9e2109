/*
 * Starts the SDK's feature modules once app settings are available. loadModules requests each
 * module from the app or SDK component in a fixed order and skips ads and auth when the settings
 * turn them off. Modules that arrive as futures get a callback that runs their start-up step once
 * they resolve: a new analytics session, ad initialisation or orientation listener registration.
 * The other modules are only fetched, so that the component builds them.
 */
package com.norrara.sdk;

import com.norrara.sdk.ads.AdManager;
import com.norrara.sdk.analytics.AnalyticsManager;
import com.norrara.sdk.concurrent.ListenableFuturePool;
import com.norrara.sdk.dagger.components.AppComponent;
import com.norrara.sdk.dagger.components.SDKComponent;
import com.norrara.sdk.firebase.models.AppSettings;
import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.AppTag;

public class AppModuleLoader {

    private static final String TAG = AppTag.getAppTag();

    /**
     * Feature switches, read only by loadAdModule and loadAuth.
     */
    private AppSettings appSettings;

    public AppModuleLoader(AppSettings appSettings) {
        this.appSettings = appSettings;
    }

    public void loadModules() {
        loadAttribution();
        loadAnalytics();
        loadFirebaseAnalytics();
        loadAdModule();
        loadOrientationEventListener();
        loadAuth();
    }

    private void loadAuth() {
        if(appSettings.getModules_auth_enabled()) {
            // The returned auth instance is dropped; fetching it is what makes the SDK component
            // create it.
            getSDKComponent().getFirebaseAuth();
        }
    }

    private void loadAttribution() {
        getAppComponent().getAttributionManager();
    }

    private void loadFirebaseAnalytics() {
        getAppComponent().getFirebaseAnalytics();
    }

    private void loadAnalytics() {
        // When the analytics manager future resolves, a session is opened right away, the same
        // call LifeCycleManager makes after a long stay in the background.
        ListenableFuturePool.addCallbackOptional(
                getAppComponent().getAnalyticsManager(),
                new ListenableFuturePool.SimpleCallback<AnalyticsManager>() {
                    @Override
                    public void onSuccess(AnalyticsManager result) {
                        result.startNewSession();
                    }
                },
                AnalyticsManager.class,
                TAG
        );
    }

    private void loadAdModule() {
        if (appSettings.getModules_ads_enabled()) {
            LogF.i(TAG, "Loading AdModule...");
            // Ad initialisation runs only after the AdManager future delivers an instance;
            // OrientationEventManager later calls the same init again on each rotation.
            ListenableFuturePool.addCallbackOptional(
                    getAppComponent().getAdManager(),
                    new ListenableFuturePool.SimpleCallback<AdManager>() {
                        @Override
                        public void onSuccess(AdManager result) {
                            result.init();
                        }
                    },
                    AdManager.class,
                    TAG
            );
        }
    }

    private void loadOrientationEventListener() {
        // Registration is idempotent on the manager's side, so a second loadModules pass does not
        // add a second sensor listener.
        ListenableFuturePool.addCallbackOptional(
                getAppComponent().getOrientationEventManager(),
                new ListenableFuturePool.SimpleCallback<OrientationEventManager>() {
                    @Override
                    public void onSuccess(OrientationEventManager result) {
                        result.registerOrientationEvent();
                    }
                },
                OrientationEventManager.class,
                TAG
        );
    }

    /**
     * Calls get() on a Guava Optional, which throws when the app component is absent. This relies
     * on SDK.loadModules building this loader only after createAppComponent has run.
     */
    private AppComponent getAppComponent() {
        return SDK.getAppComponent().get();
    }

    private SDKComponent getSDKComponent() {
        return SDK.getComponent();
    }

}
