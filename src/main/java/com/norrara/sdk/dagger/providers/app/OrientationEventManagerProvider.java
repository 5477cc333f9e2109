/*
 * Offers an OrientationEventManager in two forms, both wrapped in Guava Optional. The synchronous
 * form blocks until the AdManager future completes. It yields absent if that wait fails or the
 * AdManager is absent. The async form defers that blocking work to a task submitted to
 * ListenableFuturePool.
 */
package com.norrara.sdk.dagger.providers.app;

import android.content.Context;

import com.norrara.sdk.OrientationEventManager;
import com.norrara.sdk.ads.AdManager;
import com.norrara.sdk.concurrent.ListenableFuturePool;
import com.norrara.sdk.dagger.scopes.AppScope;
import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.AppTag;
import com.google.common.base.Optional;
import com.google.common.util.concurrent.ListenableFuture;

import dagger.Lazy;
import dagger.Module;
import dagger.Provides;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

@Module
public class OrientationEventManagerProvider {

    private static final String TAG = AppTag.getAppTag();

    @Provides
    @AppScope
    Optional<OrientationEventManager> providesOrientationEventManager(Context context, ListenableFuture<Optional<AdManager>> adManagerFuture){

        AdManager adManager;
        try {
            // The first get blocks on the future and the second unwraps the Optional. Guava's
            // Optional.get throws IllegalStateException when absent, which the catch turns into an
            // absent result. For example, a future holding Optional.absent() produces no manager.
            // An interrupt is also swallowed without restoring the thread's interrupt flag.
            adManager = adManagerFuture.get().get();
        } catch (InterruptedException | ExecutionException | IllegalStateException e) {
            LogF.w(TAG, "Couldn't provide OrientationManager because of AdManager");
            return Optional.absent();
        }
        return Optional.of(new OrientationEventManager(context, adManager));
    }

    @Provides
    @AppScope
    ListenableFuture<Optional<OrientationEventManager>> providesOrientationEventManagerAsync(final Lazy<Optional<OrientationEventManager>> orientationEventManager) {
        LogF.i(TAG, "Provides OrientationEventManager");
        // The Lazy is only resolved inside the Callable, so the blocking wait for the AdManager
        // happens in the pool's task, not in this provides call.
        return ListenableFuturePool.get().submit(new Callable<Optional<OrientationEventManager>>() {
            @Override
            public Optional<OrientationEventManager> call() throws Exception {
                return orientationEventManager.get();
            }
        });
    }

}
