/*
 * Looks up an attribution id once and keeps it in the cache under "attributionId". init returns at
 * once when a value is cached. Otherwise it builds a tracking URL from the base URL, the screen
 * size and the app id, issues a GET through ApiClient and ends by calling await on it. The success
 * listener stores the response, and getAffId reads that cached value back.
 */
package com.norrara.sdk.affiliate;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norrara.sdk.config.InitConfig;
import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.ApiClient;
import com.norrara.sdk.utils.AppTag;
import com.norrara.sdk.utils.CacheUtil;

public class AttributionManager {

    private static final String TAG = AppTag.getAppTag();
    private InitConfig initConfig;
    private Context context;
    private ApiClient apiClient;
    private CacheUtil cache;


    public AttributionManager(InitConfig initConfig, Context context, ApiClient apiClient, CacheUtil cache) {
        this.initConfig = initConfig;
        this.context = context;
        this.apiClient = apiClient;
        this.cache = cache;
    }


    public void init () throws InterruptedException {

        // Defaults to "", so a missing key falls through to the request. The "NONE" marker is
        // non-empty, so a device that got no match is not queried again either.
        String cachedAffId = cache.get ("attributionId", String.class, "");
        LogF.i(TAG, "AttributionId from cache: " + cachedAffId);

        if (!cachedAffId.isEmpty()) {
            return;
        }

        String baseUrl = getBaseUrl();
        String screenSize = getScreenSize();
        String userAgent = getUserAgent();
        // For a 1080x1920 portrait screen this gives base + "/read/1920x1080/" + app id +
        // ".android".
        String trackingUrl = baseUrl + "/read/" + screenSize + "/" + initConfig.getAppId() + ".android";

        LogF.i(TAG, "tracking url: " + trackingUrl);
        LogF.i(TAG, "userAgent: " + userAgent);


        apiClient.get(trackingUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogF.i(TAG, "AttributionId loaded: " + response);
                        // A null or empty response is stored as the "NONE" marker rather than
                        // skipped, which stops later init calls from repeating the request.
                        if (response == null || response.isEmpty()) {
                            LogF.i (TAG, "Response is empty, didn't find attributionid for this user's IP");
                            cache.put ("attributionId","NONE");
                            return;
                        }
                        LogF.i (TAG, "AttributionId found. " + response);
                        cache.put ("attributionId", response);
                    }


                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Nothing is cached on failure, so the next init call sends the request
                        // again.
                        LogF.w(TAG, "Couldn't reach Attribution API", error);
                    }
                }).await();
    }

    public String getAffId () {
        String affId = cache.get ("attributionId", String.class, null);

        // Both the "NONE" marker and a missing key give null.
        return "NONE".equals(affId)? null : affId;
    }

    /**
     * The system property norrara.attribution.url points both at another server.
     */
    private String getBaseUrl() {
        // Test mode only changes the fallback host used when the property is unset.
        if (initConfig.getIsTestMode()) {
            return System.getProperty("norrara.attribution.url", "https://attribution-api.staging.sdk.example");
        }
        return System.getProperty("norrara.attribution.url", "https://attribution-api.sdk.example");
    }

    private String getUserAgent() {
        return "Android " + Build.VERSION.RELEASE;
    }

    private String getScreenSize() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenWidth, screenHeight;

        // Puts the longer side first so the value does not depend on orientation: a screen of
        // 1080x2340 in portrait gives "2340x1080" in both orientations. Equal sides take the else
        // branch and give the same result.
        if (metrics.widthPixels > metrics.heightPixels) {
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        } else {
            screenWidth = metrics.heightPixels;
            screenHeight = metrics.widthPixels;
        }

        return screenWidth + "x" + screenHeight;


    }

}
