/*
 * Stand-in for Google Analytics, an analytics service whose implementation is not served: it
 * makes trackers that write each hit, as its Measurement Protocol parameters, to the Android log
 * under the tag "GAv4", so a run can read what was sent. Hits go out at once, so there is no
 * dispatch period.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.UUID;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    /** One client id for every tracker of the app; it decides which clients a sample takes. */
    private final String clientId = UUID.randomUUID().toString();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public void setLocalDispatchPeriod(int seconds) {
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId, clientId);
    }
}
