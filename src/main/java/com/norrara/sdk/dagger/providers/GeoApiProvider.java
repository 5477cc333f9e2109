/*
 * Dagger module that builds the geo lookup service. providesGeoApi blocks on the LSGSettings
 * future to read an endpoint and a JsonPath expression. It then starts GeoApi initialization with
 * them and waits at most five seconds. providesGeoApiAsync hides that blocking path behind a Lazy
 * inside a cache-or-new future, and passes a setter that copies a country code into GeoApi's
 * static default.
 */
package com.norrara.sdk.dagger.providers;

import com.norrara.sdk.concurrent.ListenableFuturePool;
import com.norrara.sdk.config.TempCache;
import com.norrara.sdk.firebase.models.LSGSettings;
import com.norrara.sdk.geo.GeoApi;
import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.ApiClient;
import com.norrara.sdk.utils.AppTag;
import com.google.common.util.concurrent.ListenableFuture;
import com.jayway.jsonpath.JsonPath;

import dagger.Lazy;
import dagger.Provides;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

@dagger.Module
public class GeoApiProvider {
    private static final String TAG = AppTag.getAppTag();

    @Provides @Singleton
    GeoApi providesGeoApi(ListenableFuture<LSGSettings> lsgSettingsFuture, ApiClient apiClient){
        LogF.i(TAG, "providesGeoApi");

        GeoApi geoApi = new GeoApi(apiClient);
        String endpoint;
        String jsonPathExpression;
        try {
            // Any failure while reading the settings, including an IllegalStateException from the
            // get calls, returns geoApi without init, so callers never get null.
            LSGSettings lsgSettings = lsgSettingsFuture.get();
            endpoint = lsgSettings.getEndpoint().get();
            jsonPathExpression = lsgSettings.getJsonPath().get();
        } catch (InterruptedException | ExecutionException | IllegalStateException e) {
            LogF.e(TAG, "Failed getting required variables to initialize GEOAPI", e);
            return geoApi;
        }

        try{
            ListenableFuture<GeoApi> future = geoApi.init(endpoint, JsonPath.compile(jsonPathExpression));
            // An interrupt only logs a warning, and the same GeoApi is returned either way.
            ListenableFuturePool.await(future, 5, TimeUnit.SECONDS);
        }catch (InterruptedException e){
            LogF.w(TAG, "Didn't wait for GeoApi to be fully initialized");
        }

        return geoApi;
    }

    @Provides @Singleton
    ListenableFuture<GeoApi> providesGeoApiAsync(TempCache tempCache, final Lazy<GeoApi> newGeoApi, ApiClient apiClient){
        LogF.i(TAG, "providesGeoApiAsync");
        // This setter goes to Util; when it is called with a GeoApi, it copies that instance's
        // country code into GeoApi's static default.
        Util.DefaultValueSetter<GeoApi> defaultValueSetter = new Util.DefaultValueSetter<GeoApi>() {
            @Override
            public void set(GeoApi geoApi) {
                GeoApi.setDefaultCountryCode(geoApi.getCountryCode());
            }
        };

        return Util.getFromCacheOrGetNewAsyncWithDefault(GeoApi.class.getName(), tempCache, newGeoApi, GeoApi.class, defaultValueSetter);
    }
}
