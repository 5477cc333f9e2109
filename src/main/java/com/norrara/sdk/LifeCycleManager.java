/*
 * Follows every activity of the process through the platform's lifecycle callbacks to keep a
 * current-activity reference and a count of started activities. When the first activity starts
 * again after more than five minutes in the background, it opens a new analytics session and runs
 * the gameplay tracker. On resume and pause it enables and disables the orientation listener. The
 * callbacks read the app component from SDK each time and only log a warning while it is absent.
 */
package com.norrara.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.norrara.sdk.analytics.AnalyticsManager;
import com.norrara.sdk.concurrent.ListenableFuturePool;
import com.norrara.sdk.concurrent.OnlyExecuteLatest;
import com.norrara.sdk.dagger.components.AppComponent;
import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.AppTag;
import com.google.common.base.Optional;

/**
 * Tracks the current activity and starts a new session when the app returns
 * after being in the background for too long.
 */
public class LifeCycleManager {

    private static final String TAG = AppTag.getAppTag();

    /**
     * Limit in seconds; the check divides the millisecond gap by 1000 before comparing.
     */
    private static final int DURATION_OF_INACTIVITY_UNTIL_NEW_SESSION = 300;

    private Context context;
    /**
     * Set on created, started and resumed, and cleared when that same activity pauses, stops or is
     * destroyed, so it is null whenever no activity is in the foreground.
     */
    private Activity currentActivity;
    /**
     * Started minus stopped activities; 0 means no activity of the app is visible.
     */
    private int activityCounter = 0;
    /**
     * elapsedRealtime of the latest pause or stop. 0 means nothing has paused yet, and the limit
     * check treats that as not exceeded.
     */
    private long timeWhenAnActivityWasPausedStoppedLast = 0;

    public LifeCycleManager(Context context) {
        this.context = context;
        registerLifeCycleCallbacks();
    }

    /**
     * @return Will return null when no current activity is found
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Example: the last pause is at 10,000 ms and this check runs at 320,000 ms. (320000 - 10000)
     * / 1000 = 310 s, which is over 300, so this returns true. A gap of exactly 300 s returns
     * false.
     */
    private boolean isTimelimitWhileApplicatonWasInBackgroundExceeded() {
        if (
                timeWhenAnActivityWasPausedStoppedLast != 0 &&
                        (SystemClock.elapsedRealtime() - timeWhenAnActivityWasPausedStoppedLast) / 1000D > DURATION_OF_INACTIVITY_UNTIL_NEW_SESSION
                ) {
            return true;
        } else {
            return false;
        }
    }

    private void registerLifeCycleCallbacks() {
        /**
         * register for lifecycle callbacks
         */
        Application app = (Application) context.getApplicationContext();

        // Registered on the Application, so it sees every activity of the process, not only one
        // activity.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                LogF.i(TAG, "LifeCycle onActivityCreated: " + getCompleteName(activity));
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                currentActivity = activity;
                // Increment before the check: when coming back from the background the counter
                // goes from 0 to 1, which the condition below requires.
                activityCounter++;
                LogF.i(TAG, "LifeCycle onActivityStarted: " + getCompleteName(activity));
                // When switching between two activities, the new one starts before the old one
                // stops, so the counter is 2 and a long stay inside one activity never opens a
                // session. Only a return from the fully stopped state does.
                if (isTimelimitWhileApplicatonWasInBackgroundExceeded() && activityCounter == 1) {
                    LogF.i(TAG, "Timelimit while Application was in Background got Exceeded");
                    if (SDK.getAppComponent().isPresent()) {
                        startNewSession();
                        // Gameplay is tracked again for the new session, the same tracker SDK.init
                        // runs for the first one.
                        SDK.getAppComponent().get().getGameplayTracker().execute();
                    } else {
                        LogF.w(TAG, "Couldn't track Gameplay because AppComponent isn't present");
                    }
                }
                LogF.i(TAG, "Activity Counter " + activityCounter);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                LogF.i(TAG, "LifeCycle onActivityResume: " + getCompleteName(activity));
                currentActivity = activity;
                if (SDK.getAppComponent().isPresent()) {
                    // Paired with the disable in onActivityPaused, so the orientation sensor
                    // listener runs only while an activity is resumed.
                    OnlyExecuteLatest.addCallback(
                            SDK.getAppComponent().get().getOrientationEventManager(),
                            new ListenableFuturePool.SimpleErrorCallback<Optional<OrientationEventManager>>() {
                                @Override
                                public void onSuccess(Optional<OrientationEventManager> result) {
                                    if (result.isPresent()) {
                                        result.get().enable();
                                    } else {
                                        LogF.w(TAG, "OrientationManager did fail to load/isn't Present");
                                    }
                                }

                                @Override
                                public void onFailed() {
                                    LogF.w(TAG, "OrientationManager did fail to load");
                                }
                            }
                    );
                } else {
                    LogF.w(TAG, "Couldn't enable OrientationEventManager because AppComponent isn't present");
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                LogF.i(TAG, "LifeCycle onActivityPaused: " + getCompleteName(activity));
                if (currentActivity != null && currentActivity.equals(activity)) {
                    currentActivity = null;
                }
                // Pause also stamps the time, so the background gap is measured from whichever of
                // pause or stop came last.
                timeWhenAnActivityWasPausedStoppedLast = SystemClock.elapsedRealtime();
                if (SDK.getAppComponent().isPresent()) {
                    OnlyExecuteLatest.addCallback(
                            SDK.getAppComponent().get().getOrientationEventManager(),
                            new ListenableFuturePool.SimpleErrorCallback<Optional<OrientationEventManager>>() {
                                @Override
                                public void onSuccess(Optional<OrientationEventManager> result) {
                                    if (result.isPresent()) {
                                        result.get().disable();
                                    } else {
                                        LogF.w(TAG, "OrientationManager did fail to load/isn't Present");
                                    }
                                }

                                @Override
                                public void onFailed() {
                                    LogF.w(TAG, "OrientationManager did fail to load");
                                }
                            }
                    );
                } else {
                    LogF.w(TAG, "Couldn't disable OrientationEventManager because AppComponent isn't present");
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                LogF.i(TAG, "LifeCycle onActivityStopped: " + getCompleteName(activity));
                if (currentActivity != null && currentActivity.equals(activity)) {
                    currentActivity = null;
                }
                timeWhenAnActivityWasPausedStoppedLast = SystemClock.elapsedRealtime();
                // Decrement in stop, matching the increment in start. Returning to 0 marks the app
                // as backgrounded for the next start.
                activityCounter--;
                LogF.i(TAG, "Activity Counter " + activityCounter);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                LogF.i(TAG, "LifeCycle onActivitySaveInstanceState: " + getCompleteName(activity));
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                LogF.i(TAG, "LifeCycle onActivityDestroyed: " + getCompleteName(activity));
                if (currentActivity != null && currentActivity.equals(activity)) {
                    currentActivity = null;
                }
            }

            // Example: a local name "MainActivity" with package "pkg" gives "pkg.MainActivity",
            // while a local name already holding a dot is returned unchanged.
            private String getCompleteName(Activity activity) {
                /**
                 * activity.getLocalClassName returns the name relative to the package
                 * if the class is inside this package - else it returns the full classname
                 */
                if (activity.getLocalClassName().contains(".")) {
                    return activity.getLocalClassName();
                } else {
                    return activity.getPackageName() + "." + activity.getLocalClassName();
                }
            }
        });
    }

    /**
     * Does nothing without an app component. The callback is only used if the analytics future has
     * already finished; otherwise it only logs, and no session is started for this return.
     */
    public void startNewSession() {
        if (SDK.getAppComponent().isPresent()) {
            ListenableFuturePool.addCallbackIfAlreadyFinishedOptionalSync(
                    SDK.getAppComponent().get().getAnalyticsManager(),
                    new ListenableFuturePool.SimpleErrorFinishedCallback<AnalyticsManager>() {

                        @Override
                        public void onSuccess(AnalyticsManager result) {
                            result.startNewSession();
                        }

                        @Override
                        public void onFailed(Throwable t) {
                            LogF.w(TAG, "Failed to start new Session", t);
                        }

                        @Override
                        public void onFutureNotFinished() {
                            LogF.i(TAG, "Analytics Future is not finished");
                        }
                    }
            );
        }
    }
}
