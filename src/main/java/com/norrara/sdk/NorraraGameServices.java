/*
 * Public entry point that a game calls into the SDK. init hands the config to the SDK instance.
 * showAd and its shortcuts route to the ad manager, and the tracking methods route to the
 * analytics and Firebase managers. Each call resolves the manager's future from the app component
 * and runs the request in a callback, so every method except init needs init to have built that
 * component first.
 */
package com.norrara.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.norrara.sdk.ads.AdManager;
import com.norrara.sdk.analytics.AnalyticsManager;
import com.norrara.sdk.concurrent.ListenableFuturePool;
import com.norrara.sdk.config.InitConfig;
import com.norrara.sdk.dagger.components.AppComponent;
import com.norrara.sdk.dagger.components.SDKComponent;
import com.norrara.sdk.firebase.FAFirebaseAnalytics;
import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.AppTag;
import com.google.common.base.Optional;

public class NorraraGameServices {

    private static final String TAG = AppTag.getAppTag();

    public NorraraGameServices() {
        LogF.i(TAG, "NorraraGameServices constructor");
    }

    /**
     * Synchronized so that overlapping init calls on one instance run one after another. SDK.init
     * decides whether to rebuild the app component or only swap callbacks.
     */
    public synchronized void init(final InitConfig initConfig) {
        getComponent().getSDK().init(initConfig);
    }

    /**
     * Shows an Ad as the current Ad Strategy specifies
     *
     * @param forceAd     Forces an Ad independently from the general case
     */
    public void showAd(
            final boolean forceAd, final SDKCallback sdkCallback, final Activity activity) {
        // Shows the ad only if the ad manager future has already finished. If it failed or is
        // still pending, the caller's sdkCallback receives onDone with a message instead, so it
        // hears back on every path. get() throws if init has not yet created the app component.
        ListenableFuturePool.addCallbackIfAlreadyFinishedOptionalAsync(
                getAppComponent().get().getAdManager(),
                new ListenableFuturePool.SimpleErrorFinishedCallback<AdManager>() {
                    @Override
                    public void onSuccess(AdManager result) {
                        result.showAd(forceAd, sdkCallback, activity);
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        LogF.e(TAG, "ShowAd failed, Norrara SDK failed initializing", t);
                        sdkCallback.onDone("ShowAd failed, Norrara SDK failed initializing");
                    }

                    @Override
                    public void onFutureNotFinished() {
                        LogF.w(TAG, "ShowAd failed, Norrara SDK is still intitializing");
                        sdkCallback.onDone("ShowAd failed, Norrara SDK is still intitializing");
                    }
                }
        );
    }

    /**
     * Same as showAd with forceAd set to true.
     */
    public void forceAd(final SDKCallback sdkCallback, final Activity activity) {
        showAd(true, sdkCallback, activity);
    }

    /**
     * Points and level are not passed on; the call behaves exactly like levelUp and gameOver.
     */
    public void submitHighscore(
            int points, int level,
            final SDKCallback sdkCallback, final Activity activity) {
        // just show ad normal
        showAd(false, sdkCallback, activity);
    }

    public void levelUp(final SDKCallback sdkCallback, final Activity activity) {
        // just show ad normal
        showAd(false, sdkCallback, activity);
    }

    public void gameOver(final SDKCallback sdkCallback, final Activity activity) {
        // just show ad normal
        showAd(false, sdkCallback, activity);
    }


    /**
     * Sends the screen name to the app tracker once the analytics manager resolves. If it fails,
     * only an error is logged and the view is not kept for later.
     */
    public void trackView(final String screenName) {
        ListenableFuturePool.addCallbackOptional(
                getAppComponent().get().getAnalyticsManager(),
                new ListenableFuturePool.SimpleErrorCallback<AnalyticsManager>() {

                    @Override
                    public void onSuccess(AnalyticsManager result) {
                        result.trackView(AnalyticsManager.APP_TRACKER, screenName);
                    }

                    @Override
                    public void onFailed() {
                        LogF.e(TAG, "trackView failed, Norrara SDK is not yet initialized");
                    }
                }
        );
    }

    /**
     * The value is passed on as given, so a null Long reaches AnalyticsManager.trackEvent
     * unchanged.
     */
    public void trackEvent(
            final String category, final String action, final String label, final Long value) {
        ListenableFuturePool.addCallbackOptional(
                getAppComponent().get().getAnalyticsManager(),
                new ListenableFuturePool.SimpleErrorCallback<AnalyticsManager>() {
                    @Override
                    public void onSuccess(AnalyticsManager result) {
                        result.trackEvent(AnalyticsManager.APP_TRACKER, category, action, label, value);
                    }

                    @Override
                    public void onFailed() {
                        LogF.e(TAG, "trackEvent failed, Norrara SDK is not yet initialized");
                    }
                }
        );
    }

    /**
     * Uses the plain addCallback form on the Firebase analytics future. Event name and bundle go
     * to FAFirebaseAnalytics as given, and a failure is only logged.
     */
    public void trackFireBaseEvent(final String eventName, final Bundle eventParams) {
        ListenableFuturePool.addCallback(
                getAppComponent().get().getFirebaseAnalytics(),
                new ListenableFuturePool.SimpleErrorCallback<FAFirebaseAnalytics>() {

                    @Override
                    public void onSuccess(FAFirebaseAnalytics result) {
                        result.trackEvent(eventName, eventParams);
                    }

                    @Override
                    public void onFailed() {
                        LogF.e(
                                TAG, "trackFireBaseEvent failed, couldn't initialize firebaseAnalytics");
                    }
                }
        );
    }

    private SDKComponent getComponent() {
        return SDK.getComponent();
    }

    /**
     * Absent until SDK.init has run createAppComponent; the public methods call get() on it
     * directly.
     */
    private Optional<AppComponent> getAppComponent() {
        return SDK.getAppComponent();
    }

}
