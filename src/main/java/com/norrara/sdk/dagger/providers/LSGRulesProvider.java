/*
 * Dagger module that mirrors the LSGRules node of the Firebase Realtime Database into one
 * long-lived LSGRules object. providesLSGRules attaches a value listener at
 * ROOT_KEY/LSG_RULES_ROOT_KEY that copies every update into the lsgRules field and marks it
 * loaded. It then waits up to five seconds for the first value. providesLSGRulesAsync resolves the
 * Lazy rules on the shared future pool.
 */
package com.norrara.sdk.dagger.providers;

import com.norrara.sdk.concurrent.ListenableFuturePool;
import com.norrara.sdk.firebase.Firebase;
import com.norrara.sdk.firebase.ValueSetter;
import com.norrara.sdk.firebase.listeners.LSGRuleEventListener;
import com.norrara.sdk.firebase.models.LSGRules;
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
public class LSGRulesProvider {
    private static final String TAG = AppTag.getAppTag();
    /**
     * The same object is returned and later updated in place, so callers see data that arrives
     * after the wait.
     */
    private LSGRules lsgRules = new LSGRules();

    @Provides
    @Singleton
    LSGRules providesLSGRules(Firebase firebase) {
        DatabaseReference ref = firebase.getDatabase().getReference(String.format("%s/%s", Firebase.ROOT_KEY, Firebase.LSG_RULES_ROOT_KEY));

        LSGRuleEventListener eventListener = new LSGRuleEventListener(new ValueSetter<LSGRules>() {
            @Override
            public void set(LSGRules lsgRules) {
                LSGRulesProvider.this.lsgRules.setByLSGRules(lsgRules);
                LSGRulesProvider.this.lsgRules.setLoaded(true);
            }
        });

        // The listener is never removed here, so each later change at this node is copied into
        // lsgRules.
        ref.addValueEventListener(eventListener);

        try {
            if (!eventListener.await(5, TimeUnit.SECONDS)) {
                LogF.w(TAG, "Didn't wait for LSGRules Settings");
            }
            return lsgRules;
        } catch (InterruptedException e) {
            return lsgRules;
        }
    }

    @Provides
    @Singleton
    ListenableFuture<LSGRules> providesLSGRulesAsync(final Lazy<LSGRules> lsgRules) {
        LogF.i(TAG, "Provides LSGRules");
        return ListenableFuturePool.get().submit(new Callable<LSGRules>() {
            @Override
            public LSGRules call() throws Exception {
                return lsgRules.get();
            }
        });
    }
}
