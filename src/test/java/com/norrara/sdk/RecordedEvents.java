/*
 * Records each AdEvents call as a short string in a synchronized list, so tests can read it while
 * callbacks add to it, and notes the time of the latest close.
 */
package com.norrara.sdk;

import android.os.SystemClock;

import com.norrara.sdk.ads.AdEvents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A game's AdEvents that writes down what it hears. */
public class RecordedEvents implements AdEvents {
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());
    /**
     * The elapsedRealtime in milliseconds of the latest close, or 0 until the first close.
     */
    public long closedAt;

    public void onAdClosed() {
        events.add("closed");
        closedAt = SystemClock.elapsedRealtime();
    }
    public void onAdFailedToLoad(int errorCode) { events.add("failed:" + errorCode); }
    public void onAdLeftApplication() { events.add("left"); }
    public void onAdOpened() { events.add("opened"); }
    public void onAdLoaded() { events.add("loaded"); }
}
