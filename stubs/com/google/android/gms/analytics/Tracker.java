/*
 * Stand-in for Google Analytics' Tracker (see GoogleAnalytics). send() adds the tracker's own
 * parameters to the hit and logs it, unless this client falls outside the sample rate. Sessions
 * start only when a hit asks for it, and uncaught exceptions are not reported.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {

    public static final String LOG_TAG = "GAv4";

    private final Map<String, String> params = new TreeMap<>();
    private final String clientId;
    private double sampleRate = 100;

    Tracker(String trackingId, String clientId) {
        this.clientId = clientId;
        params.put("&tid", trackingId);
        params.put("&cid", clientId);
    }

    public void setSampleRate(double percent) {
        sampleRate = percent;
    }

    public void setSessionTimeout(long seconds) {
    }

    public void enableExceptionReporting(boolean enable) {
    }

    public synchronized void set(String key, String value) {
        params.put(key, value);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public synchronized void send(Map<String, String> hit) {
        if (Math.floorMod(clientId.hashCode(), 10000) >= sampleRate * 100) {
            return;
        }
        Map<String, String> sent = new TreeMap<>(params);
        sent.putAll(hit);
        Log.i(LOG_TAG, "hit " + sent);
    }
}
