/*
 * Dagger module that loads the LSGSettings node once from the Firebase Realtime Database and
 * serves it through a temporary cache. providesLSGSettings requests a single value at
 * ROOT_KEY/LSG_SETTINGS_ROOT_KEY and copies it into the lsgSettings field, marking it loaded and
 * not from cache. providesLSGSettingsAsync asks TempCache for a value stored under the class name.
 * It supplies a pool task that resolves the Lazy settings as the fresh source, and a callback that
 * copies a cached value into the same field.
 */
package com.norrara.sdk.dagger.providers;

import com.norrara.sdk.concurrent.ListenableFuturePool;
import com.norrara.sdk.config.ApplyToCachedValue;
import com.norrara.sdk.config.GetFreshValueAsFuture;
import com.norrara.sdk.config.TempCache;
import com.norrara.sdk.firebase.Firebase;
import com.norrara.sdk.firebase.ValueSetter;
import com.norrara.sdk.firebase.listeners.LSGSettingsSingleEventListener;
import com.norrara.sdk.firebase.models.LSGSettings;
import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.AppTag;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.database.DatabaseReference;

import dagger.Lazy;
import dagger.Provides;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

@dagger.Module
public class LSGSettingsProvider {
    private static final String TAG = AppTag.getAppTag();
    /**
     * Shared target for both the database callback and the cache callback, so whichever one writes
     * last decides its contents.
     */
    private LSGSettings lsgSettings = new LSGSettings();

    @Provides
    @Singleton
    LSGSettings providesLSGSettings(Firebase firebase) {
        DatabaseReference ref = firebase.getDatabase().getReference(String.format("%s/%s", Firebase.ROOT_KEY, Firebase.LSG_SETTINGS_ROOT_KEY));

        LSGSettingsSingleEventListener lsgSettingsSingleEventListener = new LSGSettingsSingleEventListener(new ValueSetter<LSGSettings>() {
            @Override
            public void set(LSGSettings lsgSettings) {
                LSGSettingsProvider.this.lsgSettings.setByLSGSettings(lsgSettings);
                LSGSettingsProvider.this.lsgSettings.setLoaded(true);
                LSGSettingsProvider.this.lsgSettings.setLoadedFromCache(false);
            }
        });

        // Unlike in LSG and LSGRules, this listener is for a single value event, so later database
        // changes are not copied in.
        ref.addListenerForSingleValueEvent(lsgSettingsSingleEventListener);

        try {
            // Waits at most 5 seconds, like LSG and LSGRules. On timeout or interrupt, lsgSettings
            // is returned as it stands and gets filled when data arrives.
            if (!lsgSettingsSingleEventListener.await(5, TimeUnit.SECONDS)) {
                LogF.w(TAG, "Didn't wait for LSGSettings");
            }
            return lsgSettings;
        } catch (InterruptedException e) {
            return lsgSettings;
        }
    }

    @Provides @Singleton
    ListenableFuture<LSGSettings> providesLSGSettingsAsync(TempCache tempCache, final Lazy<LSGSettings> newLsgSettings){
        LogF.i(TAG, "Provides LSGSettings");
        return tempCache.getFromCacheOrGetNewAsync(LSGSettings.class.getName(), LSGSettings.class, new GetFreshValueAsFuture<LSGSettings>() {
            @Override
            public ListenableFuture<LSGSettings> get() {
                return ListenableFuturePool.get().submit(new Callable<LSGSettings>() {
                    @Override
                    public LSGSettings call() {
                        return newLsgSettings.get();
                    }
                });
            }
        }, new ApplyToCachedValue<LSGSettings>() {
            @Override
            public void apply(LSGSettings cachedValue) {
                // A cached copy marks the field loaded but does not call setLoadedFromCache; only
                // the database callback sets that flag, to false.
                LSGSettingsProvider.this.lsgSettings.setByLSGSettings(cachedValue);
                LSGSettingsProvider.this.lsgSettings.setLoaded(true);
            }
        });
    }
}
