/*
 * Holds the settings for fetching rules (endpoint, JSON path, a random-all-rules value and
 * waterfall options), read by Gson and exposed mostly as Optional. It keeps two flags, isLoaded
 * for data from the database and loadedFromCache for data from the cache layer, and counts as
 * loaded when either is set. The waterfall getters hide null behind defaults of false and 4.
 */
package com.norrara.sdk.firebase.models;

import com.norrara.sdk.config.Cachable;
import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.AppTag;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LSGSettings implements Cachable, LazyLoaded {
    private final static String TAG = AppTag.getAppTag();

    @Expose
    @SerializedName("endpoint")
    private String endpoint;
    @Expose
    @SerializedName("jsonpath")
    private String jsonpath;
    @Expose
    @SerializedName("random_all_rules")
    private Integer random_all_rules;

    @Expose
    @SerializedName("waterfall_enabled")
    private Boolean waterfall_enabled;

    @Expose
    @SerializedName("waterfall_number_ads")
    private Integer waterfall_number_ads;

    private boolean isLoaded = false;

    private boolean loadedFromCache = false;

    /* Endpoints */
    public Optional<String> getEndpoint() {
        return Optional.fromNullable(endpoint);
    }

    /**
     * Accepts null, which clears the endpoint; the waterfall setters, by contrast, ignore null.
     */
    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    /* JSON Paths */
    public Optional<String> getJsonPath() {
        return Optional.fromNullable(jsonpath);
    }

    public void setJsonPath(String jsonPath) {
        this.jsonpath = jsonPath;
    }

    /* Random all rules */
    public Optional<Integer> getRandom_all_rules() {
        return Optional.fromNullable(random_all_rules);
    }

    /**
     * Takes a primitive int, so this setter cannot reset the value to absent.
     */
    public void setRandom_all_rules(int randomAllRules) {
        this.random_all_rules = randomAllRules;
    }

    /* Waterfall enabled */
    public Boolean get_waterfall_enabled() {
        if (waterfall_enabled == null) return false;
        return waterfall_enabled;
    }

    public void set_waterfall_enabled(Boolean waterfall_enabled) {
        // Logs the new value and the current state before the null check, so a null call is logged
        // but changes nothing.
        LogF.i(TAG,"SETTING waterfall enabled to " + waterfall_enabled);

        LogF.i(TAG, this.toString());

        if (waterfall_enabled == null) return;

        this.waterfall_enabled = waterfall_enabled;
    }

    /* Waterfall Number Ads */
    public Integer get_waterfall_number_ads() {
        if (waterfall_number_ads == null) {
            // With no stored value the number of ads is 4.
            return 4;
        }
        return waterfall_number_ads;
    }

    public void set_waterfall_number_ads(Integer waterfall_number_ads) {
        if (waterfall_number_ads == null) return;

        this.waterfall_number_ads = waterfall_number_ads;
    }


    /**
     * Only data loaded from the database, not from the cache, is written back to it.
     */
    @Override
    public boolean shouldBeCached() { return isLoaded && !loadedFromCache; }

    @Override
    public boolean loadedFromCache() { return loadedFromCache; }

    @Override
    public void setLoadedFromCache(boolean loadedFromCache) { this.loadedFromCache = loadedFromCache; }

    /**
     * True after a cache load even if setLoaded was never called.
     */
    @Override
    public boolean isLoaded() { return loadedFromCache() || isLoaded; }

    @Override
    public void setLoaded(boolean isLoaded) { this.isLoaded = isLoaded; }

    /**
     * Copies through the getters, so null waterfall fields in the source are stored here as false
     * and 4, while absent Optional fields stay null; neither loaded flag is copied.
     */
    public void setByLSGSettings(LSGSettings otherSettings) {
        endpoint = otherSettings.getEndpoint().orNull();
        jsonpath = otherSettings.getJsonPath().orNull();
        random_all_rules = otherSettings.getRandom_all_rules().orNull();
        waterfall_enabled = otherSettings.get_waterfall_enabled();
        waterfall_number_ads  = otherSettings.get_waterfall_number_ads();
    }
}
