/*
 * Stand-in for Firebase Analytics, an analytics service whose implementation is not served: each
 * user property and event is written to the Android log under the tag "FirebaseAnalytics", so a
 * run can read what was sent.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeMap;

public class FirebaseAnalytics {

    public static final String LOG_TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setUserProperty(String name, String value) {
        Log.i(LOG_TAG, "userProperty " + name + "=" + value);
    }

    public void logEvent(String name, Bundle params) {
        TreeMap<String, Object> sorted = new TreeMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                sorted.put(key, params.get(key));
            }
        }
        Log.i(LOG_TAG, "event " + name + " " + sorted);
    }
}
