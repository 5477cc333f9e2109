/*
 * Builds the analytics manager after the analytics settings and the app settings have both loaded,
 * and offers it either directly or as a future. The direct provider blocks on both settings
 * futures. It returns absent if either wait fails or holds no value; otherwise it builds the
 * manager and registers it with the component's logger. The async provider runs that blocking work
 * on the shared future pool through a Lazy.
 */
package com.norrara.sdk.dagger.providers.app;

import android.content.Context;

import com.norrara.sdk.SDK;
import com.norrara.sdk.analytics.AnalyticsManager;
import com.norrara.sdk.analytics.GameplayTracker;
import com.norrara.sdk.concurrent.ListenableFuturePool;
import com.norrara.sdk.config.InitConfig;
import com.norrara.sdk.dagger.scopes.AppScope;
import com.norrara.sdk.firebase.models.AnalyticsSettings;
import com.norrara.sdk.firebase.models.AppSettings;
import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.ApiClient;
import com.norrara.sdk.utils.AppTag;
import com.google.common.base.Optional;
import com.google.common.util.concurrent.ListenableFuture;

import dagger.Lazy;
import dagger.Provides;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

@dagger.Module
public class AnalyticsManagerProvider {

  private static final String TAG = AppTag.getAppTag();

  /**
   * Blocks the calling thread until both settings futures complete, and returns absent rather than
   * null on failure.
   */
  @Provides
  @AppScope
  public Optional<AnalyticsManager> providesAnalyticsManager(
      final InitConfig initConfig,
      final Context context, final ApiClient apiClient,
      final ListenableFuture<Optional<AnalyticsSettings>> analyticsSettingsFuture,
      final ListenableFuture<Optional<AppSettings>> appSettingsFuture,
      final GameplayTracker gameplayTracker) {
    LogF.i(TAG, "providesAnalyticsManager");

    final AnalyticsManager analyticsManager;
    AnalyticsSettings analyticsSettings;
    final AppSettings appSettings;

    // Guava's Optional.get throws IllegalStateException when the value is absent, so empty
    // settings end up in the same catch as a failed or interrupted wait and give absent.
    try {
      analyticsSettings = analyticsSettingsFuture.get().get();
      appSettings = appSettingsFuture.get().get();
    } catch (final InterruptedException | ExecutionException | IllegalStateException e) {
      return Optional.absent();
    }
    analyticsManager = new AnalyticsManager(initConfig, context, apiClient, analyticsSettings,
        appSettings, gameplayTracker);
    // Registration with the logger happens only on this success path, once the manager exists.
    SDK.getComponent().getLogF().setAnalytics(analyticsManager);
    return Optional.of(analyticsManager);
  }

  /**
   * Resolves the Lazy on a pool thread, so the blocking waits in providesAnalyticsManager happen
   * off the injecting thread.
   */
  @Provides
  @AppScope
  public ListenableFuture<Optional<AnalyticsManager>> providesAnalyticsManagerAsync(
      final Lazy<Optional<AnalyticsManager>> analytics) {
    LogF.i(TAG, "providesAnalyticsManagerAsync");
    return ListenableFuturePool.get().submit(new Callable<Optional<AnalyticsManager>>() {
      @Override
      public Optional<AnalyticsManager> call() throws Exception {
        return analytics.get();
      }
    });
  }
}
