/*
 * Holds analytics tracker ids and their sampling values, filled either by Gson from the annotated
 * fields or from a raw map through setFromFireBase, and tells the cache layer through Cachable
 * whether it is worth storing. String setters keep the old value on null or empty input, while
 * sampling setters always overwrite, so a partial update can reset sampling to zero but never
 * clear a tracker id.
 */
package com.norrara.sdk.firebase.models;

import com.norrara.sdk.config.Cachable;
import com.norrara.sdk.utils.AppTag;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class AnalyticsSettings implements Cachable {

    private final static String TAG = AppTag.getAppTag();
    @Expose
    @SerializedName("global_tracker")
    private String global_tracker;
    @Expose
    @SerializedName("global_tracker_sampling")
    private int global_tracker_sampling;
    @Expose
    @SerializedName("global_tracker_debug")
    private String global_tracker_debug;
    @Expose
    @SerializedName("global_tracker_debug_sampling")
    private int global_tracker_debug_sampling;
    /**
     * Not serialized and not copied by the copy constructor, so a copy always starts as not loaded
     * from the cache.
     */
    private boolean loadedFromCache = false;

    public AnalyticsSettings() { }

    /**
     * A null source leaves every field at its default: null ids and zero sampling.
     */
    public AnalyticsSettings(AnalyticsSettings otherSettings) {
        if (otherSettings == null) return;
        global_tracker = otherSettings.getGlobal_tracker();
        global_tracker_sampling = otherSettings.getGlobal_tracker_sampling();
        global_tracker_debug = otherSettings.getGlobal_tracker_debug();
        global_tracker_debug_sampling = otherSettings.getGlobal_tracker_debug_sampling();
    }

    /**
     * String keys that are absent or empty keep their current value, but an absent sampling key
     * becomes 0; for example a map holding only "global_tracker" sets the tracker and resets both
     * sampling values to 0.
     */
    public static void setFromFireBase(final AnalyticsSettings analyticsSettings, HashMap valueMap) {
        analyticsSettings
            .setGlobal_tracker((String) valueMap.get("global_tracker"))
            .setGlobal_tracker_sampling(mapAsLongAndParseToInt(valueMap.get("global_tracker_sampling")))
            .setGlobal_tracker_debug((String) valueMap.get("global_tracker_debug"))
            .setGlobal_tracker_debug_sampling(mapAsLongAndParseToInt(valueMap.get("global_tracker_debug_sampling")));
    }

    /**
     * Numeric map values are expected as Long; null yields 0, any other type throws
     * ClassCastException, and a Long outside the int range is truncated by intValue.
     */
    private static <V> int mapAsLongAndParseToInt(V value) {
        if (value == null) return 0;
        return ((Long) value).intValue();
    }


    public String getGlobal_tracker() {
        return global_tracker;
    }

    public AnalyticsSettings setGlobal_tracker(String global_tracker) {
        if (global_tracker != null && !"".equals(global_tracker)) this.global_tracker = global_tracker;
        return this;
    }

    public int getGlobal_tracker_sampling() {
        return global_tracker_sampling;
    }

    public AnalyticsSettings setGlobal_tracker_sampling(int global_tracker_sampling) {
        this.global_tracker_sampling = global_tracker_sampling;
        return this;
    }

    public String getGlobal_tracker_debug() {
        return global_tracker_debug;
    }

    public AnalyticsSettings setGlobal_tracker_debug(String global_tracker_debug) {
        if (global_tracker_debug != null && !"".equals(global_tracker_debug)) this.global_tracker_debug = global_tracker_debug;
        return this;
    }

    public int getGlobal_tracker_debug_sampling() {
        return global_tracker_debug_sampling;
    }

    public AnalyticsSettings setGlobal_tracker_debug_sampling(int global_tracker_debug_sampling) {
        this.global_tracker_debug_sampling = global_tracker_debug_sampling;
        return this;
    }

    /**
     * Only a stored tracker id marks the settings worth caching; sampling values alone do not.
     */
    @Override
    public boolean shouldBeCached() { return global_tracker != null; }

    @Override
    public boolean loadedFromCache() { return loadedFromCache; }

    @Override
    public void setLoadedFromCache(boolean loadedFromCache) { this.loadedFromCache = loadedFromCache; }

    @Override
    public String toString() {
        // Prints the four values on separate lines, with a missing id shown as "null".
        return String.format("%s\n%s\n%s\n%s",
                getGlobal_tracker(), getGlobal_tracker_sampling(),
                getGlobal_tracker_debug(), getGlobal_tracker_debug_sampling());
    }
}
