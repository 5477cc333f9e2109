/*
 * Loads analytics settings from the Firebase realtime database and provides them both as a
 * blocking value and as a cached future. The blocking provider reads the settings node once and
 * waits for the answer. How long it waits depends on defaultSettings, which only the setter handed
 * to Util in the async provider writes. The async provider receives the blocking one as a Lazy, so
 * the database read is deferred until Util calls get on it.
 */
package com.norrara.sdk.dagger.providers;

import com.norrara.sdk.config.TempCache;
import com.norrara.sdk.firebase.Firebase;
import com.norrara.sdk.firebase.listeners.AnalyticsSettingsSingleEventListener;
import com.norrara.sdk.firebase.models.AnalyticsSettings;
import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.AppTag;
import com.google.common.base.Optional;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.database.DatabaseReference;

import dagger.Lazy;
import dagger.Provides;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

@dagger.Module
public class AnalyticsSettingsProvider {
    private static final String TAG = AppTag.getAppTag();

    /**
     * Null until the setter below runs; once set, later loads start from these values and stop
     * waiting after five seconds.
     */
    private AnalyticsSettings defaultSettings;

    @Provides
    @Singleton
    Optional<AnalyticsSettings> providesAnalyticsSettings(Firebase fb) {
        DatabaseReference ref = fb.getDatabase().getReference(
                String.format("%s/%s", Firebase.ROOT_KEY, Firebase.ANALYTICS_SETTINGS_KEY)
        );

        // The listener receives this same object, and whatever it holds when waiting ends is what
        // gets returned.
        AnalyticsSettings settings = new AnalyticsSettings(defaultSettings);
        boolean needsFullWait = defaultSettings == null;

        AnalyticsSettingsSingleEventListener settingsListener =
                new AnalyticsSettingsSingleEventListener(settings);
        ref.addListenerForSingleValueEvent(settingsListener);

        if (needsFullWait) {
            try {
                // With no defaults to fall back on, waits with no time limit, and an interrupt
                // yields Optional.absent instead.
                settingsListener.await();
            } catch (InterruptedException e) {
                return Optional.absent();
            }
        } else {
            boolean hasWaited;
            try {
                // With defaults present, waits at most five seconds; false means the answer had
                // not arrived, and an interrupt returns the settings as they stand.
                hasWaited = settingsListener.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                return Optional.of(settings);
            }

            if (!hasWaited) {
                // The log notes whether the returned object has a global tracker, as a hint of
                // whether it holds any values.
                LogF.w(TAG, "Didn't wait for AnalyticsSettingsListener, " +
                        "stick to empty/default AppSettings (" +
                        (settings.getGlobal_tracker() == null ? "empty)" : "not empty)"));
            }
        }

        return Optional.of(settings);
    }

    /**
     * Singleton, so this future is built once per component.
     */
    @Provides
    @Singleton
    ListenableFuture<Optional<AnalyticsSettings>> providesAnalyticsSettingsAsync(
            TempCache cache,
            Lazy<Optional<AnalyticsSettings>> newAnalyticsSettings
    ) {
        LogF.i(TAG, "Provides AnalyticsManager");

        // Util gets the class name string, the cache, the deferred loader, the class and a setter
        // that stores a value into defaultSettings for later loads.
        return Util.getFromCacheOrGetNewAsyncWithDefaultAsOptional(
                AnalyticsSettings.class.getName(), cache,
                newAnalyticsSettings, AnalyticsSettings.class,
                new Util.DefaultValueSetter<AnalyticsSettings>() {
                    @Override
                    public void set(AnalyticsSettings value) {
                        defaultSettings = value;
                    }
                }
        );
    }
}
