/*
 * Holds the UTM values an install came from and whether its install was tracked, stored through
 * CacheUtil under the class name and shared through one static instance. The public constructor
 * replaces null or empty values with "undefined" and saves itself. getInstance loads the cached
 * campaign on first use, or creates and saves an all-"undefined" one. saveToCache will not
 * overwrite a cached campaign whose install was already tracked, and only a save that goes through
 * replaces the static instance. This means trackInstall, by setting the flag and saving, freezes
 * the stored campaign from then on.
 */
package com.norrara.sdk.affiliate;

import android.content.Context;

import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.AppTag;
import com.norrara.sdk.utils.CacheUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Campaign {

    private static final String TAG = AppTag.getAppTag ();
    /**
     * The Gson annotations give each field's JSON name. The "undefined" defaults stay on every
     * field the private constructor leaves unset.
     */
    @Expose @SerializedName("utm_id")               private String utm_id = "undefined";
    @Expose @SerializedName("utm_content")          private String utm_content = "undefined";
    @Expose @SerializedName("utm_source")           private String utm_source = "undefined";
    @Expose @SerializedName("utm_term")             private String utm_term = "undefined";
    @Expose @SerializedName("utm_campaign")         private String utm_campaign = "undefined";
    @Expose @SerializedName("utm_medium")           private String utm_medium = "undefined";
    @Expose @SerializedName("install_tracked")      private boolean install_tracked = false;

    /**
     * Set by getInstance and by every save that passes the tracked-install check.
     */
    private static Campaign instance;



    /**
     * Called only from getInstance when the cache is empty, so the default campaign gets written.
     * A referrer campaign saved later can still replace it, because install_tracked is false.
     */
    private Campaign(Context context) {
        LogF.i (TAG, "Campaign Constructor");
        saveToCache(context);
    }

    public Campaign(Context context, String utm_id, String utm_content, String utm_source, String utm_term, String utm_campaign, String utm_medium) {
        // Null or "" becomes "undefined", so a campaign built here never holds null or empty UTM
        // values.
        this.utm_id = (utm_id == null || utm_id.equals(""))?"undefined":utm_id;
        this.utm_campaign = (utm_campaign == null || utm_campaign.equals(""))?"undefined":utm_campaign;
        this.utm_source = (utm_source == null || utm_source.equals(""))?"undefined":utm_source;
        this.utm_term = (utm_term == null || utm_term.equals(""))?"undefined":utm_term;
        this.utm_content = (utm_content == null || utm_content.equals(""))?"undefined":utm_content;
        this.utm_medium = (utm_medium == null || utm_medium.equals(""))?"undefined":utm_medium;

        saveToCache(context);
    }

    /**
     * Reads the cache only on the first call. Later calls return that same object without reading
     * the cache again, until a newly saved campaign, such as the referrer's, takes its place.
     */
    public static Campaign getInstance(Context context) {
        if (instance == null) {
            Campaign cachedCampaign = Campaign.getFromCache(context);
            if (cachedCampaign == null) {
                LogF.i (TAG, "No Campaign in Cache, create undefined/undefined");
                instance = new Campaign(context);
            } else {
                instance = cachedCampaign;
            }
        }

        return instance;
    }

    private static Campaign getFromCache (Context context) {
        LogF.i (TAG, "GetFromCache");
        // getInstance and saveToCache treat a null result as nothing cached.
        return new CacheUtil(context).get(Campaign.class.getName(), Campaign.class);
    }


    public String getUtm_id() {
        return utm_id;
    }

    public String getUtm_content() {
        return utm_content;
    }

    public String getUtm_source() {
        return utm_source;
    }

    public String getUtm_term() {
        return utm_term;
    }

    public String getUtm_campaign() {
        return utm_campaign;
    }

    public String getUtm_medium() {
        return utm_medium;
    }

    public void trackInstall (Context context) {
        // The flag is set on this object before saving. If the cached copy was already tracked,
        // the save is skipped, but this object still reports true.
        install_tracked = true;
        saveToCache(context);
    }

    public boolean isInstallTracked() {
        return install_tracked;
    }

    private void saveToCache (Context context) {
        LogF.i (TAG, "Save Campaign to Cache");
        Campaign campaignCached = Campaign.getFromCache (context);
        LogF.i (TAG, "Already Cached?: \n" + campaignCached);

        // Once a tracked campaign is stored it is never replaced. instance is also left as it was,
        // so getInstance keeps returning the earlier object.
        if (campaignCached != null && campaignCached.isInstallTracked()) {
            LogF.i (TAG, "Don't save campaign settings again, it's probably an update of the app.");
            return;
        }
        // Written under the same class-name key that getFromCache reads.
        new CacheUtil(context).put(getClass().getName(), this);
        instance = this;
        LogF.i (TAG, "Campaign successfully saved to cache");
    }

    @Override
    public String toString() {
        return String.format("content: %s\n medium: %s\n term: %s\n campaign: %s\n source: %s\n installed: %s ",
                getUtm_content(), getUtm_medium(), getUtm_term(), getUtm_campaign(), getUtm_source(), install_tracked);
    }
}
