/*
 * Loads the app's settings from a Firebase database and exposes them directly and as a cached
 * future. The async provider asks Util for a cached value or a freshly loaded one, keyed by class
 * name and app id. Its setter callback stores any cached default in defaultSettings. The direct
 * provider reads that field to start its AppSettings and to choose its wait. With no default it
 * waits for Firebase without limit; with one it waits at most five seconds. It then applies the
 * affiliate id from attribution, if that id is present.
 */
package com.norrara.sdk.dagger.providers.app;

import com.norrara.sdk.affiliate.AttributionManager;
import com.norrara.sdk.concurrent.ListenableFuturePool;
import com.norrara.sdk.config.InitConfig;
import com.norrara.sdk.config.TempCache;
import com.norrara.sdk.dagger.providers.Util;
import com.norrara.sdk.dagger.scopes.AppScope;
import com.norrara.sdk.firebase.Firebase;
import com.norrara.sdk.firebase.listeners.AppSettingsSingleEventListener;
import com.norrara.sdk.firebase.listeners.DefaultSettingsSingleEventListener;
import com.norrara.sdk.firebase.models.AppSettings;
import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.AppTag;
import com.google.common.base.Optional;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.database.DatabaseReference;

import dagger.Lazy;
import dagger.Provides;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

@dagger.Module
public class AppSettingsProvider {

  private static final String TAG = AppTag.getAppTag();

  /**
   * Written by the DefaultValueSetter callback in providesAppSettingsAsync and read by
   * providesAppSettings; null means no default value has been handed over.
   */
  private AppSettings defaultSettings;

  /**
   * Never returns null. It gives absent only when a wait with no default value is interrupted and
   * the default is still null at that moment; every other path returns the settings.
   */
  @Provides
  @AppScope
  Optional<AppSettings> providesAppSettings(final InitConfig initConfig, final Firebase fb,
      final ListenableFuture<Optional<AttributionManager>> attributionFuture) {
    LogF.i(TAG, "providesAppSettings");

    final AppSettings appSettings = new AppSettings(defaultSettings);
    // One reference points at the shared defaults node. The other points at a node under the
    // app-config root for this app id, so each app reads its own overrides.
    final DatabaseReference defaultsRef = fb.getDatabase()
        .getReference(String.format("%s/%s", Firebase.ROOT_KEY, Firebase.APP_DEFAULT_CONFIG_ROOT_KEY));
    final DatabaseReference appRef = fb.getDatabase().getReference(
        String.format("%s/%s/%s", Firebase.ROOT_KEY, Firebase.APP_CONFIG_ROOT_KEY, initConfig.getAppId()));

    // The branch is fixed from the field's value at this moment; a later write to the field does
    // not change which wait is used.
    final boolean needsFullWait = defaultSettings == null; // no persisted defaults
    final DefaultSettingsSingleEventListener defaultSettingsListener = new DefaultSettingsSingleEventListener(
        appSettings);
    final AppSettingsSingleEventListener appSettingsListener = new AppSettingsSingleEventListener(
        appSettings);

    // The count is one because the background task counts down only once, after both listeners are
    // done.
    final CountDownLatch firebaseResponses = new CountDownLatch(1);
    defaultsRef.addListenerForSingleValueEvent(defaultSettingsListener);
    appRef.addListenerForSingleValueEvent(appSettingsListener);
    // The task waits for the defaults listener first, then the app listener, and only then
    // processes the app snapshot. An interrupt during either wait is ignored, so processing and
    // the count-down still happen.
    ListenableFuturePool.get().submit(new Runnable() {
      @Override
      public void run() {
        try {
          defaultSettingsListener.await();
        } catch (final InterruptedException e) {
        }
        try {
          appSettingsListener.await();
        } catch (final InterruptedException e) {
        }
        appSettingsListener.processLastDataSnapShot();
        firebaseResponses.countDown();
      }
    });
    // With no default to fall back on, the thread waits without a time limit for the Firebase
    // data.
    if (needsFullWait) {
      try {
        firebaseResponses.await();

      } catch (final InterruptedException e) {
        LogF.w(TAG, "Waiting on Firebaseresponse got interrupted", e);
        // On interrupt, settings are returned only if a default value has been stored in the field
        // since the branch was chosen.
        return defaultSettings != null ? Optional.of(appSettings) : Optional.absent();
      }
    } else {
      boolean success = false;
      try {
        // The wait gives up after five seconds, and the settings already built from the default
        // are used; the background task may still update them later.
        success = firebaseResponses.await(5, TimeUnit.SECONDS);
      } catch (final InterruptedException e) {
        // Restores the interrupt flag, so later blocking calls on this thread can see it.
        Thread.currentThread().interrupt();
      }
      if (!success) {
        LogF.w(TAG,
            "Didn't wait for AppSettingsListeners, stick to default AppSettings ("
                + (appSettings.getUuid() == null ? "empty)" : "not empty)"));
      }
    }

    final AttributionManager attr;
    try {
      // If attribution failed, was interrupted or is absent (Optional.get throws
      // IllegalStateException), the settings are returned without an affiliate id.
      attr = attributionFuture.get().get();
    } catch (final InterruptedException | ExecutionException | IllegalStateException e) {
      return Optional.of(appSettings);
    }

    final String aid = attr.getAffId();
    // A null affiliate id leaves any aid already in the settings unchanged.
    if (aid != null) {
      appSettings.setAid(aid);
    }
    return Optional.of(appSettings);
  }

  /**
   * Util chooses between the cache entry and the Lazy; the callback only records the default that
   * Util passes to it.
   */
  @Provides
  @AppScope
  ListenableFuture<Optional<AppSettings>> providesAppSettingsAsync(
      final InitConfig initConfig, final TempCache tempCache,
      final Lazy<Optional<AppSettings>> newAppSettings) {
    LogF.i(TAG, "providesAppSettingsAsync");
    // The cache key is the class name plus the app id, e.g.
    // "com.norrara.sdk.firebase.models.AppSettings.abc".
    return Util.getFromCacheOrGetNewAsyncWithDefaultAsOptional(
        AppSettings.class.getName() + "." + initConfig.getAppId(),
        tempCache, newAppSettings, AppSettings.class, new Util.DefaultValueSetter<AppSettings>() {
          @Override
          public void set(final AppSettings defaultValue) {
            defaultSettings = defaultValue;
          }
        });
  }
}
