/*
 * Holds gameplay listeners and, when execute is called, calls each of them after a 10 second delay
 * unless destroy ran first. AnalyticsManager registers one here, so that delayed call is what
 * sends its gameplay tracking.
 */
package com.norrara.sdk.analytics;

import android.os.Handler;

import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.AppTag;
import com.norrara.sdk.utils.Destroyable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@SuppressWarnings({"WeakerAccess", "unused"})
public class GameplayTracker implements Destroyable {
    private static final String TAG = AppTag.getAppTag();

    // Listeners are called in the order they were registered.
    private ArrayList<GameplayListener> listeners = new ArrayList<>();
    private boolean destroyed = false;

    public void registerListener(GameplayListener listener) {
        listeners.add(listener);
    }

    public void removeListener(GameplayListener listener) {
        listeners.remove(listener);
    }

    public void execute() {
        LogF.i(TAG, "Tracking initial Gameplay after 10 seconds");
        // new Handler() posts to the calling thread's Looper, so execute must run on a thread that
        // has one, such as the main thread; 10 seconds is 10000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                // A copy, so a listener may remove itself while being called.
                for (GameplayListener listener : new ArrayList<>(listeners)) {
                    LogF.i(TAG, "executing gameplaylistener");
                    listener.onGamePlay();
                }
            }
        }, TimeUnit.SECONDS.toMillis(10));
    }

    @Override
    public void destroy() {
        // Only stops pending runs; the listeners stay registered.
        destroyed = true;
    }
}
