/*
 * Starts a two-second sleep on the shared future pool and reports its progress through a static
 * string that readers can poll alongside the returned future.
 */
package com.norrara.sdk.simpletests;

import com.norrara.sdk.concurrent.ListenableFuturePool;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.TimeUnit;

/**
 * Work for ListenableFutureTimeout: it takes two seconds, longer than that demo waits on get.
 */
public class TestClass {

    public static ListenableFuture<?> future;
    public static String testString = "not started";

    public static ListenableFuture<?> init() {
        // This is set before the submit, so once init returns a reader never sees "not started".
        testString = "running";
        future = ListenableFuturePool.get().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    TimeUnit.SECONDS.sleep(2);
                } catch (InterruptedException e) {
                    // An interrupt, such as a cancel with interruption, ends the task early and
                    // leaves "interrupted" in place of "finished".
                    testString = "interrupted";
                    return;
                }
                testString = "finished";
            }
        });
        return future;
    }
}
