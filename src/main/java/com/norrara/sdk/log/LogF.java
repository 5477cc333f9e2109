/*
 * Static logging helpers that write to the Android log under one global tag. Each message is
 * prefixed with the calling thread's id and the caller's tag. w and e also report the formatted
 * message to analytics through the LogF instance held by the SDK component, when that instance has
 * an AnalyticsManager set. The _RAW variants and i only write to the log. An instance exists only
 * to carry the analytics reference that the static methods read.
 */
package com.norrara.sdk.log;

import android.util.Log;

import com.norrara.sdk.SDK;
import com.norrara.sdk.analytics.AnalyticsManager;

public class LogF {
    private static final String GLOBAL_TAG = "FA.SDK";

    /**
     * Null when created with the no-argument constructor; in that case the static w and e methods
     * skip reporting.
     */
    private AnalyticsManager analytics;

    public LogF() {
        //do nothing
    }

    public LogF(AnalyticsManager analytics) {
        this.analytics = analytics;
    }

    private AnalyticsManager getAnalytics() {
        return analytics;
    }

    public void setAnalytics(AnalyticsManager analyticsManager) {
        this.analytics = analyticsManager;
    }

    public static void i(String tag, String msg) {
        Log.i(GLOBAL_TAG, buildMsg(tag, msg));
    }

    public static void w(String tag, String msg) {
        Log.w(GLOBAL_TAG, buildMsg(tag, msg));
        trackException(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(GLOBAL_TAG, buildMsg(tag, msg), tr);
        trackException(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(GLOBAL_TAG, buildMsg(tag, msg));
        trackException(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(GLOBAL_TAG, buildMsg(tag, msg), tr);
        trackException(tag, msg, tr);
    }

    /**
     * Example: thread 12, tag "GeoApi" and message "hi" give "(12)[GeoApi] hi".
     */
    private static String buildMsg(String tag, String msg) {
        StringBuilder buffer = new StringBuilder();
        long threadID = Thread.currentThread().getId();
        buffer.append("(");
        buffer.append(threadID);
        buffer.append(")");

        buffer.append("[");
        buffer.append(tag);
        buffer.append( ']').append(' ');

        buffer.append(msg);
        return buffer.toString();
    }

    private static void trackException(String tag, String msg, Throwable tr) {
        LogF logF = getLogger();
        AnalyticsManager analytics = logF.getAnalytics();
        if (analytics != null) {
            // String concatenation turns a null localized message into the text "null", so
            // reporting still goes ahead for such throwables.
            analytics.trackException(AnalyticsManager.GLOBAL_TRACKER, buildMsg(tag, msg) + ": " + tr.getLocalizedMessage(), false);
        }
    }

    private static void trackException(String tag, String msg) {
        LogF logF = getLogger();
        AnalyticsManager analytics = logF.getAnalytics();
        if (analytics != null) {
            analytics.trackException(AnalyticsManager.GLOBAL_TRACKER, buildMsg(tag, msg), false);
        }
    }

    //raw functions - log without tracking the message as an exception
    public static void w_RAW(String tag, String msg) {
        Log.w(GLOBAL_TAG, buildMsg(tag, msg));
    }

    public static void w_RAW(String tag, String msg, Throwable tr) {
        Log.w(GLOBAL_TAG, buildMsg(tag, msg), tr);
    }

    public static void e_RAW(String tag, String msg) {
        Log.e(GLOBAL_TAG, buildMsg(tag, msg));
    }

    public static void e_RAW(String tag, String msg, Throwable tr) {
        Log.e(GLOBAL_TAG, buildMsg(tag, msg), tr);
    }

    /**
     * Looked up on every call, so a later setAnalytics on the component's instance applies to all
     * following reports.
     */
    private static LogF getLogger() {
        return SDK.getComponent().getLogF();
    }
}
