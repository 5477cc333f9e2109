/*
 * Makes only the most recently added callback for a given future run when it completes, and
 * earlier ones are dropped. A static map, guarded by the class lock, holds the latest callback per
 * future. The first registration attaches one real callback through ListenableFuturePool; later
 * registrations only replace the map entry. When the future finishes, that real callback removes
 * and invokes whichever callback is stored at that moment.
 */
package com.norrara.sdk.concurrent;

import com.norrara.sdk.utils.AppTag;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.HashMap;
import java.util.concurrent.Callable;

public class OnlyExecuteLatest {
    private static final String TAG = AppTag.getAppTag();

    private static HashMap<ListenableFuture<?>, ListenableFuturePool.SimpleErrorCallback> futureCallBackMapping = new HashMap<>();

    public static synchronized <V> void addCallback(final ListenableFuture<V> future, ListenableFuturePool.SimpleErrorCallback<V> errorCallback) {
        // check if we are waiting for it
        ListenableFuturePool.SimpleErrorCallback callbackFound = futureCallBackMapping.get(future);
        // A stored entry means a real callback is already attached and still pending, so swapping
        // the entry is enough for the new callback to be the one invoked.
        if (callbackFound != null) {
            futureCallBackMapping.put(future, errorCallback);
            return;
        }
        futureCallBackMapping.put(future, errorCallback);
        ListenableFuturePool.addCallback(future, new ListenableFuturePool.SimpleErrorCallback<V>() {
            @Override
            public void onSuccess(V value) {
                takeLatest(future).onSuccess(value);
            }

            @Override
            public void onFailed() {
                takeLatest(future).onFailed();
            }
        });
    }

    // Under the same lock as addCallback, so a callback added while the future completes is
    // either the one taken here or registered anew.
    private static synchronized ListenableFuturePool.SimpleErrorCallback takeLatest(ListenableFuture<?> future) {
        return futureCallBackMapping.remove(future);
    }

    /**
     * Both callbacks are added while the task sleeps for a second. The second replaces the first,
     * so SECOND GOT EXECUTED is expected to be the only callback output.
     */
    public static void main(String[] args) {
        ListenableFuture<String> future = ListenableFuturePool.get().submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                Thread.sleep(1000);
                System.out.println("sleep done");
                return "test";
            }
        });

        addCallback(future, new ListenableFuturePool.SimpleErrorCallback<String>() {
            @Override
            public void onSuccess(String value) {
                System.out.println("FIRST GOT EXECUTED");

            }

            @Override
            public void onFailed() {

            }
        });

        addCallback(future, new ListenableFuturePool.SimpleErrorCallback<String>() {
            @Override
            public void onSuccess(String value) {
                System.out.println("SECOND GOT EXECUTED");

            }

            @Override
            public void onFailed() {

            }
        });
    }
}
