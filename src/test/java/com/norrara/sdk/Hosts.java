package com.norrara.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The host's part: Android creates the SDK provider at app start. Also waits the way the main
 * thread does, by running the main looper until a condition holds.
 */
public final class Hosts {

    private Hosts() {
    }

    /** Starts the SDK as Android does, after forgetting the app component of an earlier run. */
    public static SDK startSdk() throws Exception {
        Field appComponent = SDK.class.getDeclaredField("appComponent");
        appComponent.setAccessible(true);
        appComponent.set(null, null);
        return Robolectric.setupContentProvider(SDK.class);
    }

    public static <V> V await(Future<V> future) throws Exception {
        waitUntil(future::isDone);
        return future.get();
    }

    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
