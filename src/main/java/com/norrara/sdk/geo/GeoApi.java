/*
 * Looks up a country code by fetching a URL and reading one JSON path from the response, with a
 * default code as the fallback. init runs on a pool thread: it sets the default, makes one
 * request, and waits up to five seconds for it. If the status is still OFFLINE after that, it
 * starts a background task that retries once a minute. A response sets the code, marks the status
 * ONLINE and notifies listeners. An error or a timeout marks it OFFLINE. countryCode and apiStatus
 * are written both from pool threads and from the request callbacks.
 */
package com.norrara.sdk.geo;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norrara.sdk.concurrent.ListenableFuturePool;
import com.norrara.sdk.config.Cachable;
import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.ApiClient;
import com.norrara.sdk.utils.AppTag;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jayway.jsonpath.JsonPath;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class GeoApi implements GeoApiI, Cachable {

    private static final String TAG = AppTag.getAppTag();
    /**
     * Read only when the two-argument init is called, so setDefaultCountryCode affects later init
     * calls, not ones already running.
     */
    private static String _defaultCountryCode = "RoW";
    /**
     * The only field with Expose, so a Gson built to skip unexposed fields serializes just the
     * country code.
     */
    @SerializedName("countryCode")
    @Expose
    private String countryCode;
    private boolean loadedFromCache = false;
    /**
     * Starts OFFLINE so that a first attempt ending in an error or a timeout leaves the state that
     * triggers the retry task.
     */
    private Status apiStatus = Status.OFFLINE;
    private ArrayList<GeoLocationChangeListener> geoLocationChangeListeners = new ArrayList<>();
    private ApiClient apiClient;

    public GeoApi(ApiClient apiClient) {
        LogF.i(TAG, "CONSTRUTOR");
        this.apiClient = apiClient;
    }

    public static void setDefaultCountryCode(String defaultCC) {
        _defaultCountryCode = defaultCC;
    }

    public ListenableFuture<GeoApi> init(String apiUrl, JsonPath jsonPath) {
        return init(apiUrl, jsonPath, _defaultCountryCode);
    }

    /**
     * The future completes with this instance after the first attempt, within about five seconds,
     * whether it succeeded or not; any retry loop keeps running after that.
     */
    public ListenableFuture<GeoApi> init(final String apiUrl, final JsonPath jsonPath, final String defaultCountryCode) {
        return ListenableFuturePool.get().submit(new Callable<GeoApi>() {
            @Override
            public GeoApi call() throws Exception {
               // Set before the request so getCountryCode returns the default while the first
               // attempt is pending.
               countryCode = defaultCountryCode;

                //try to look for the countryCode in 5 secs
                try {
                    requestCountryCodeFromApi(apiUrl, jsonPath, defaultCountryCode);
                } catch (InterruptedException e) {
                    LogF.e(TAG, "Requesting Country Code From Api was interrupted", e);
                }

                //if it is still offline, we will set it to a default value
                if(apiStatus == Status.OFFLINE) {
                    LogF.i(TAG, "Couldn't Access GeoApi, "+"CountryCode was set to 'RoW'");
                    countryCode = defaultCountryCode;

                    //and try it again in a new thread
                    ListenableFuturePool.get().submit(new Runnable() {
                        @Override
                        public void run() {
                            // Each pass sleeps one minute and then waits up to five seconds, so
                            // attempts are at most about 65 seconds apart. The loop ends only once
                            // a response callback sets ONLINE, and an interrupted sleep moves
                            // straight on to the next request.
                            while (apiStatus == Status.OFFLINE) {
                                LogF.i(TAG, "Retrying to access GeoApi in 1 minute");
                                try {
                                    TimeUnit.MINUTES.sleep(1);
                                } catch (InterruptedException e) {
                                    //do nothing
                                }
                                try {
                                    requestCountryCodeFromApi(apiUrl, jsonPath, defaultCountryCode);
                                } catch (InterruptedException e) {
                                    LogF.e(TAG, "Requesting Country Code From Api was interrupted", e);
                                }
                            }
                        }
                    });
                }
                return GeoApi.this;
            }
        });
    }

    /**
     * Blocks the calling thread until either callback has run or five seconds pass, using the
     * latch in the Resolver that ApiClient returns.
     */
    private void requestCountryCodeFromApi(final String apiUrl, final JsonPath jsonPath, final String defaultCountryCode) throws InterruptedException {
        LogF.i(TAG, String.format("Requesting Country Code GeoApi.. %s %s", apiUrl, jsonPath.getPath()));
        boolean await = apiClient.get(apiUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(final String response) {
                CountryCode cc = new CountryCode();

                try {
                    // Any failure to read the path falls back to the default code, yet the status
                    // below still becomes ONLINE.
                    cc.cc = jsonPath.read(response);
                } catch (Exception e) {
                    //when the GeoApi is online, but version change or not accessible
                    cc.cc = defaultCountryCode;
                }

                LogF.i(TAG, "CountryCode from Api: " + cc.cc);

                countryCode = cc.cc;
                apiStatus = Status.ONLINE;

                shouldBeCached();
                onGeoLocationChangeEvent();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogF.w(TAG, "Failed to access GeoAPI.", error);
                apiStatus = Status.OFFLINE;
            }
        }).await(5, TimeUnit.SECONDS);
        // On a timeout the request stays queued, so a late response can still set ONLINE and
        // replace the code afterwards.
        if(!await) {
            apiStatus = Status.OFFLINE;
            LogF.w(TAG, "GEOApi took too long, didn't wait for it");
        }
    }



    @Override
    public void registerListener(GeoLocationChangeListener listener) {
        if(geoLocationChangeListeners == null) {
            return;
        }
        geoLocationChangeListeners.add(listener);
    }

    @Override
    public void removeListener(GeoLocationChangeListener listener) {
        geoLocationChangeListeners.remove(geoLocationChangeListeners.indexOf(listener));
    }

    /**
     * Listeners run in registration order, on whichever thread delivered the response.
     */
    private void onGeoLocationChangeEvent() {
        for(GeoLocationChangeListener listener: geoLocationChangeListeners) {
            listener.onLocationChanged();
        }
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    public Status getAPIStatus() {
        return apiStatus;
    }

    @Override
    public boolean shouldBeCached() {
        return apiStatus == Status.ONLINE;
    }

    @Override
    public boolean loadedFromCache() {
        return loadedFromCache;
    }

    @Override
    public void setLoadedFromCache(boolean loadedFromCache) {
        this.loadedFromCache = loadedFromCache;
    }

    public enum Status {
        ONLINE,
        OFFLINE
    }
}
