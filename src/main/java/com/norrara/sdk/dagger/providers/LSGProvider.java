/*
 * Dagger module that keeps one LSG object alive and fed from the Firebase Realtime Database node
 * for the device's country and device category. providesLSG waits for the GeoApi future, attaches
 * a value listener under ROOT_KEY/LSG_ROOT_KEY/country/category, and moves that listener whenever
 * GeoApi reports a different country. Every update is copied into the same lsg instance, so
 * holders of the returned object see later data. providesLSGAsync resolves the Lazy LSG on the
 * shared future pool.
 */
package com.norrara.sdk.dagger.providers;

import com.norrara.sdk.concurrent.ListenableFuturePool;
import com.norrara.sdk.firebase.Firebase;
import com.norrara.sdk.firebase.ValueSetter;
import com.norrara.sdk.firebase.listeners.LSGEventListener;
import com.norrara.sdk.firebase.models.LSG;
import com.norrara.sdk.geo.GeoApi;
import com.norrara.sdk.geo.GeoLocationChangeListener;
import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.AppTag;
import com.norrara.sdk.utils.DeviceInfo;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.database.DatabaseReference;

import dagger.Lazy;
import dagger.Provides;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

@dagger.Module
public class LSGProvider {
    private static final String TAG = AppTag.getAppTag();
    /**
     * The single instance handed to every caller and filled in place by the listener; it exists
     * before any data arrives.
     */
    private LSG lsg = new LSG();
    private LSGEventListener eventListener;
    private DatabaseReference ref;
    private DatabaseReference childRef;
    /**
     * Country code of the node that childRef currently listens to; each location change is
     * compared with it, so an unchanged country does not trigger a new subscription.
     */
    private String currentCountryCode;

    private static DatabaseReference getLSGChildReference(DatabaseReference ref, String countryCode, String deviceCategory){
        // For example, country "SE" and category "phone" give the child path SE/phone/ under ref.
        return ref.child(String.format("%s/%s/", countryCode, deviceCategory));
    }

    @Provides
    @Singleton
    LSG providesLSG(Firebase firebase, ListenableFuture<GeoApi> geoApiFuture, final DeviceInfo deviceInfo) {
        final GeoApi geoApi;
        try {
            geoApi = geoApiFuture.get();
        } catch (InterruptedException | ExecutionException e) {
            LogF.w(TAG, "THIS HERE SHOULD NEVER HAPPEN");
            // On failure the empty lsg is returned with no listener attached.
            return lsg;
        }

        currentCountryCode = geoApi.getCountryCode();

        ref = firebase.getDatabase().getReference(String.format("%s/%s/", Firebase.ROOT_KEY, Firebase.LSG_ROOT_KEY));
        childRef = getLSGChildReference(ref, geoApi.getCountryCode(), deviceInfo.getDeviceCategory());
        eventListener = new LSGEventListener(new ValueSetter<LSG>() {
            @Override
            public void set(LSG lsg) {
                LSGProvider.this.lsg.setByLSG(lsg);
                LSGProvider.this.lsg.setLoaded(true);
                LogF.i(TAG, "LSGEventListener() " + LSGProvider.this.lsg.toString());
            }
        });

        childRef.addValueEventListener(eventListener);

        LogF.i(TAG, "register GEOAPI listener");
        geoApi.registerListener(new GeoLocationChangeListener() {
            @Override
            public void onLocationChanged() {
                if (currentCountryCode.equals(geoApi.getCountryCode())) return;

                currentCountryCode = geoApi.getCountryCode();
                DatabaseReference newRef = getLSGChildReference(ref, geoApi.getCountryCode(), deviceInfo.getDeviceCategory());
                // The listener is removed from the old node before it is added to the new one, so
                // the one eventListener never listens on two nodes at once.
                childRef.removeEventListener(eventListener);
                childRef = newRef;
                childRef.addValueEventListener(eventListener);
            }
        });

        try {
            // Waits up to 5 seconds for a first value; after a timeout lsg is returned unfilled
            // and is updated later when the still-attached listener fires.
            if (!eventListener.await(5, TimeUnit.SECONDS)) {
                LogF.w(TAG, "Didn't wait for LSG");
            }
        } catch (InterruptedException e) {
            LogF.w(TAG, "LSG Firebaselistener got interrupted", e);
        }

        return lsg;
    }

    @Provides
    @Singleton
    ListenableFuture<LSG> providesLSGAsync(final Lazy<LSG> lsg) {
        LogF.i(TAG, "Provides LSG");
        return ListenableFuturePool.get().submit(new Callable<LSG>() {
            @Override
            public LSG call() throws Exception {
                return lsg.get();
            }
        });
    }
}
