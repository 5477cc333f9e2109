/*
 * Builds the Firebase analytics wrapper from the context, the init config and the app settings,
 * and exposes it directly and as a future. The direct provider blocks on the app-settings future.
 * It still builds the wrapper when settings are missing, and passes null instead. The async
 * provider resolves a Lazy over the direct provider on the shared future pool.
 */
package com.norrara.sdk.dagger.providers.app;

import android.content.Context;

import com.norrara.sdk.concurrent.ListenableFuturePool;
import com.norrara.sdk.config.InitConfig;
import com.norrara.sdk.dagger.scopes.AppScope;
import com.norrara.sdk.firebase.FAFirebaseAnalytics;
import com.norrara.sdk.firebase.models.AppSettings;
import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.AppTag;
import com.google.common.base.Optional;
import com.google.common.util.concurrent.ListenableFuture;

import dagger.Lazy;
import dagger.Provides;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

@dagger.Module
public class FirebaseAnalyticsProvider {

  private static final String TAG = AppTag.getAppTag();

  /**
   * Unlike the analytics-manager provider, this one returns an object even when settings fail to
   * load.
   */
  @Provides
  @AppScope
  FAFirebaseAnalytics providesFirebaseAnalytics(final Context context, final InitConfig initConfig,
      final ListenableFuture<Optional<AppSettings>> appSettingsFuture) {
    LogF.i(TAG, "providesFirebaseAnalytics");
    AppSettings appSettings;
    // A failed or interrupted wait, or absent settings (Optional.get throws
    // IllegalStateException), logs a warning and sets appSettings to null for the constructor.
    try {
      appSettings = appSettingsFuture.get().get();
    } catch (final InterruptedException | ExecutionException | IllegalStateException e) {
      LogF.w(TAG, "No AppSettings are provided");
      appSettings = null;
    }
    return new FAFirebaseAnalytics(context, initConfig, appSettings);
  }

  /**
   * The blocking wait on app settings happens on a pool thread when the future resolves the Lazy.
   */
  @Provides
  @AppScope
  ListenableFuture<FAFirebaseAnalytics> providesFirebaseAnalyticsAsync(
      final Lazy<FAFirebaseAnalytics> analytics) {
    LogF.i(TAG, "providesFirebaseAnalyticsAsync");
    return ListenableFuturePool.get().submit(new Callable<FAFirebaseAnalytics>() {
      @Override
      public FAFirebaseAnalytics call() throws Exception {
        return analytics.get();
      }
    });
  }
}
