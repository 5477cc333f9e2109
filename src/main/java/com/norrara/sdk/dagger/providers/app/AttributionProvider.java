/*
 * Creates and initializes the attribution manager, and exposes it directly and as a future. The
 * direct provider builds the manager from config, context, API client and cache helper, then calls
 * init, which may be interrupted. An interrupt gives absent instead of a manager. The async
 * provider resolves a Lazy over the direct provider on the shared future pool, so the work of init
 * happens off the injecting thread.
 */
package com.norrara.sdk.dagger.providers.app;

import android.content.Context;

import com.norrara.sdk.affiliate.AttributionManager;
import com.norrara.sdk.concurrent.ListenableFuturePool;
import com.norrara.sdk.config.InitConfig;
import com.norrara.sdk.dagger.scopes.AppScope;
import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.ApiClient;
import com.norrara.sdk.utils.AppTag;
import com.norrara.sdk.utils.CacheUtil;
import com.google.common.base.Optional;
import com.google.common.util.concurrent.ListenableFuture;

import dagger.Lazy;
import dagger.Provides;

import java.util.concurrent.Callable;

@dagger.Module
public class AttributionProvider {

  private static final String TAG = AppTag.getAppTag();

  /**
   * Blocks for as long as init takes.
   */
  @Provides
  @AppScope
  Optional<AttributionManager> providesAttributionManager(final InitConfig initConfig,
      final Context context, final ApiClient apiClient, final CacheUtil cacheUtil) {
    LogF.i(TAG, "providesAttributionManager");

    final AttributionManager attributionManager = new AttributionManager(initConfig, context,
        apiClient, cacheUtil);
    // Only InterruptedException is caught, and it gives absent; any unchecked exception from init
    // propagates to the caller.
    try {
      attributionManager.init();
      return Optional.of(attributionManager);
    } catch (final InterruptedException e) {
      return Optional.absent();
    }
  }

  /**
   * The returned future finishes with whatever the Lazy yields. An exception from init makes the
   * future fail instead of giving absent.
   */
  @Provides
  @AppScope
  ListenableFuture<Optional<AttributionManager>> providesAttributionManagerAsync(
      final Lazy<Optional<AttributionManager>> attribution) {

    LogF.i(TAG, "providesAttributionManagerAsync");
    return ListenableFuturePool.get().submit(new Callable<Optional<AttributionManager>>() {
      @Override
      public Optional<AttributionManager> call() throws Exception {
        return attribution.get();
      }
    });
  }
}
