package com.norrara.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.norrara.sdk.ads.AdEvents;
import com.norrara.sdk.ads.LoadingScreenActivity;
import com.norrara.sdk.affiliate.Campaign;
import com.norrara.sdk.analytics.AnalyticsManager;
import com.norrara.sdk.config.InitConfig;
import com.norrara.sdk.dagger.components.AppComponent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * The host's part: Android creates the SDK provider at app start. Also waits the way the main
 * thread does, by running the main looper until a condition holds.
 */
public final class Hosts {

    private static final AnalyticsManager.FTracker APP_TRACKER = AnalyticsManager.APP_TRACKER;

    private Hosts() {
    }

    /**
     * Starts the SDK as Android does at app start. The process-wide state of an earlier run is
     * forgotten first, as a new process would have none.
     */
    public static SDK startSdk() throws Exception {
        clear(SDK.class, "appComponent");
        clear(Campaign.class, "instance");
        AnalyticsManager.APP_TRACKER = APP_TRACKER;
        settle();
        ShadowLog.clear();
        // Every device has an ANDROID_ID; Robolectric's starts without one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5d1c1e7a90b3f42e");
        return Robolectric.setupContentProvider(SDK.class);
    }

    /**
     * Lets the SDK's background work of a run finish (for at most ten seconds), so that none of it
     * reaches the next run. A thread that sleeps between retries counts as done.
     */
    public static void settle() throws Exception {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        for (int quiet = 0; quiet < 3 && System.nanoTime() < end; Thread.sleep(10)) {
            idle();
            boolean working = Thread.getAllStackTraces().entrySet().stream().anyMatch(thread -> thread.getKey() != Thread.currentThread()
                    && Arrays.stream(thread.getValue()).anyMatch(frame -> frame.getClassName().startsWith("com.norrara."))
                    && Arrays.stream(thread.getValue()).noneMatch(frame -> frame.getMethodName().equals("sleep")));
            quiet = working ? 0 : quiet + 1;
        }
    }

    /** The messages logged under the tag that contain the part; pool threads may log meanwhile. */
    public static List<String> logged(String tag, String part) {
        while (true) {
            try {
                return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg)
                        .filter(msg -> msg.contains(part)).collect(Collectors.toList());
            } catch (ConcurrentModificationException e) {
                // logged to while read: read again
            }
        }
    }

    private static void clear(Class<?> owner, String staticField) throws Exception {
        Field field = owner.getDeclaredField(staticField);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** A game's init, through the game-facing API; returns the app component it built. */
    public static AppComponent init(String appId, boolean testMode, AdEvents adEvents) {
        new NorraraGameServices().init(new InitConfig(appId, testMode, response -> { }, adEvents));
        return SDK.getAppComponent().get();
    }

    public static <V> V await(Future<V> future) throws Exception {
        waitUntil(future::isDone);
        return future.get();
    }

    /**
     * Android's part of showAd: it starts the loading screen that the SDK asked the caller to
     * start for a result.
     */
    public static ActivityController<LoadingScreenActivity> launchLoadingScreen(Activity caller) throws Exception {
        waitUntil(() -> shadowOf(caller).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(LoadingScreenActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<LoadingScreenActivity> screen = Robolectric.buildActivity(LoadingScreenActivity.class, intent);
        shadowOf(screen.get()).setCallingActivity(caller.getComponentName());
        return screen.setup();
    }

    /** Runs the main looper as that much time passes. */
    public static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    public static void waitUntil(Condition condition) throws Exception {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        while (!condition.holds()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
