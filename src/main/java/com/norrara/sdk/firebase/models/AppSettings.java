/*
 * Holds app-wide ad, tracking and module settings, filled by Gson or from a nested map through
 * setAppSettingsFromFireBase, with one shared default instance behind it. Each getter on an
 * ordinary instance falls back to the default's value when its own field is null, while the
 * default instance returns its own fields, so the default's unset fields (uuid and both tracking
 * ids) come back as null. Setters ignore null and, for strings, empty input, and return this for
 * chaining. Caching is requested only once a uuid has been set.
 */
package com.norrara.sdk.firebase.models;

import com.norrara.sdk.config.Cachable;
import com.norrara.sdk.utils.AppTag;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class AppSettings implements Cachable {

    private final static String TAG = AppTag.getAppTag();

    @Expose
    @SerializedName("uuid")
    private String uuid;

    @Expose
    @SerializedName("adunit")
    private String adUnit;

    @Expose
    @SerializedName("min_s_between")
    private Integer min_s_between;

    @Expose
    @SerializedName("show_initial")
    private Boolean show_initial;

    @Expose
    @SerializedName("aid")
    private String aid;

    @Expose
    @SerializedName("tracking_id")
    private String tracking_id;

    @Expose
    @SerializedName("test_tracking_id")
    private String test_tracking_id;

    @Expose
    @SerializedName("modules_ads_enabled")
    private Boolean modules_ads_enabled;

    @Expose
    @SerializedName("modules_auth_enabled")
    private Boolean modules_auth_enabled;

    /**
     * Kept out of serialization and not carried over by the copy constructor.
     */
    private boolean loadedFromCache = false;

    public AppSettings() { }

    /**
     * Copies through the getters, not the fields, so null fields of the source receive the
     * default's values and the ad unit is stored with its placeholder already replaced; a null
     * source leaves every field null.
     */
    public AppSettings(AppSettings appSettings) {
        if (appSettings == null) return;
        this.uuid = appSettings.getUuid();
        this.adUnit = appSettings.getAdUnit();
        this.min_s_between = appSettings.getMin_s_between();
        this.show_initial = appSettings.getShow_initial();
        this.aid = appSettings.getAid();
        this.tracking_id = appSettings.getTracking_id();
        this.test_tracking_id = appSettings.getTest_tracking_id();
        this.modules_ads_enabled = appSettings.getModules_ads_enabled();
        this.modules_auth_enabled = appSettings.getModules_auth_enabled();
    }

    /**
     * Setters ignore null and empty values, so absent keys keep the previous values. If
     * "ad_settings" has no "min_s_between", unboxing throws NullPointerException. The ads and auth
     * flags are read from "modules".
     */
    public static void setAppSettingsFromFireBase(final AppSettings appSettings, HashMap valueMap) {
        appSettings.setAid((String) valueMap.get("aid"))
            .setTracking_id((String) valueMap.get("tracking_id"))
            .setTest_tracking_id((String) valueMap.get("test_tracking_id"))
            .setUuid((String) valueMap.get("uuid"));
        // Nested objects are expected as HashMaps; a value of any other type throws
        // ClassCastException.
        HashMap adSettings = (HashMap) valueMap.get("ad_settings");
        if (adSettings != null) {
            appSettings.setShow_initial((Boolean) adSettings.get("show_initial"))
                    .setMin_s_between(((Long) adSettings.get("min_s_between")).intValue())
                    .setAdUnit((String) adSettings.get("adunit"));
        }
        // A missing "modules" map, or a missing "ads" or "auth" entry inside it, leaves the
        // matching flag unchanged.
        HashMap modules = (HashMap) valueMap.get("modules");
        if (modules != null) {
            HashMap ads = (HashMap) modules.get("ads");
            if (ads != null) appSettings.setModules_ads_enabled((Boolean) ads.get("enabled"));
            HashMap auth = (HashMap) modules.get("auth");
            if (auth != null) appSettings.setModules_auth_enabled((Boolean) auth.get("enabled"));
        }
    }

    /**
     * Built once at class initialization and shared; uuid and both tracking ids stay null, so
     * shouldBeCached is false for it and fallbacks for those three fields yield null.
     */
    private static final AppSettings defaultSettings =
            new AppSettings()
                .setAid("A-APPSTORE-PLAY")
                .setAdUnit("/37336410/InAppInterstitial//{affiliateId}")
                .setMin_s_between(90)
                .setShow_initial(false)
                .setModules_ads_enabled(true)
                .setModules_auth_enabled(false);

    /**
     * Returns the shared instance itself, so calling its setters changes the fallback values seen
     * by every other instance.
     */
    public static AppSettings getDefaultAppSettings() {
        return defaultSettings;
    }

    public String getUuid() {
        if (uuid == null) {
            if (!thisIsDefaultAppSettings()) return getDefaultSettings().getUuid();
        }
        return uuid;
    }

    public AppSettings setUuid(String uuid) {
        if (uuid != null && !"".equals(uuid)) this.uuid = uuid;
        return this;
    }

    /**
     * When adUnit is null on an ordinary instance, the default's ad unit is returned filled with
     * the default's aid, not this instance's; otherwise {affiliateId} is replaced by getAid(), so
     * the default pattern ending in "//{affiliateId}" with aid "A-APPSTORE-PLAY" ends in
     * "//A-APPSTORE-PLAY".
     */
    public String getAdUnit() {
        if (adUnit == null) {
            if (!thisIsDefaultAppSettings()) return getDefaultSettings().getAdUnit();
        }
        // getAid() itself falls back to the default aid, so the placeholder is filled even when
        // this instance has no aid of its own.
        return adUnit.replace("{affiliateId}", getAid());
    }

    public AppSettings setAdUnit(String adUnit) {
        if (adUnit != null && !"".equals(adUnit)) this.adUnit = adUnit;
        return this;
    }

    public Integer getMin_s_between() {
        // Reads the default's field directly, so the fallback is 90 unless the default has been
        // changed.
        if (min_s_between == null) return getDefaultSettings().min_s_between;
        return min_s_between;
    }

    public AppSettings setMin_s_between(Integer min_s_between) {
        if (min_s_between != null) this.min_s_between = min_s_between;
        return this;
    }

    public Boolean getShow_initial() {
        if (show_initial == null) {
            if (!thisIsDefaultAppSettings()) return getDefaultSettings().getShow_initial();
        }
        return show_initial;
    }

    public AppSettings setShow_initial(Boolean show_initial) {
        if (show_initial != null) this.show_initial = show_initial;
        return this;
    }

    public String getAid() {
        if (aid == null) {
            if (!thisIsDefaultAppSettings()) return getDefaultSettings().getAid();
        }
        return aid;
    }

    public AppSettings setAid(String aid) {
        if (aid != null && !"".equals(aid)) this.aid = aid;
        return this;
    }

    public String getTracking_id() {
        if (tracking_id == null) {
            if (!thisIsDefaultAppSettings()) return getDefaultSettings().getTracking_id();
        }
        return tracking_id;
    }

    public AppSettings setTracking_id(String tracking_id) {
        if (tracking_id != null && !"".equals(tracking_id)) this.tracking_id = tracking_id;
        return this;
    }

    public String getTest_tracking_id() {
        if (test_tracking_id == null) {
            if (!thisIsDefaultAppSettings()) return getDefaultSettings().getTest_tracking_id();
        }
        return test_tracking_id;
    }

    public AppSettings setTest_tracking_id(String test_tracking_id) {
        if (test_tracking_id != null && !"".equals(test_tracking_id)) this.test_tracking_id = test_tracking_id;
        return this;
    }

    public Boolean getModules_ads_enabled() {
        if (modules_ads_enabled == null) {
            if (!thisIsDefaultAppSettings()) return getDefaultSettings().getModules_ads_enabled();
        }
        return modules_ads_enabled;
    }

    public AppSettings setModules_ads_enabled(Boolean modules_ads_enabled) {
        if (modules_ads_enabled != null) this.modules_ads_enabled = modules_ads_enabled;
        return this;
    }

    public Boolean getModules_auth_enabled() {
        if (modules_auth_enabled == null) {
            if (!thisIsDefaultAppSettings()) return getDefaultSettings().getModules_auth_enabled();
        }
        return modules_auth_enabled;
    }

    public AppSettings setModules_auth_enabled(Boolean modules_auth_enabled) {
        if (modules_auth_enabled != null) this.modules_auth_enabled = modules_auth_enabled;
        return this;
    }

    /**
     * Checks the field, not getUuid(), so a uuid that would only come from the default does not
     * count.
     */
    @Override
    public boolean shouldBeCached() { return uuid != null; }

    @Override
    public boolean loadedFromCache() { return loadedFromCache; }

    @Override
    public void setLoadedFromCache(boolean loadedFromCache) { this.loadedFromCache = loadedFromCache; }

    public AppSettings getDefaultSettings() { return defaultSettings; }
    /**
     * Reference comparison; the getters use it to stop the default from asking itself for a
     * fallback, which would recurse without end when its field is null.
     */
    private boolean thisIsDefaultAppSettings() { return defaultSettings == this; }
}
