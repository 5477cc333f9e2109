/*
 * Supplies one lazily created, shared listening executor over a cached thread pool, plus helpers
 * that transform, time-limit and attach callbacks to Guava futures. Each helper fetches the
 * executor through get(), so transforms, listeners and callbacks run on pool threads. The callback
 * helpers adapt FutureCallback to three small interfaces and unwrap Optional results, sending an
 * absent value down the failure or logging path.
 */
package com.norrara.sdk.concurrent;

import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.AppTag;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ListenableFuturePool {
    private static final String TAG = AppTag.getAppTag();
    private static ListenableFuturePool instance = null;

    private static ListeningExecutorService service = null;

    private ListenableFuturePool(){}

    /**
     * Synchronized on the class so that concurrent first callers create only one instance. init()
     * must run before the executor is read, because it is what fills the static field.
     */
    public static synchronized ListeningExecutorService get(){
        if (instance == null){
            instance = new ListenableFuturePool();
            instance.init();
        }

        return instance.getExecutorService();
    }

    /**
     * The transform runs on a pool thread once from succeeds. A failure of from passes to the
     * returned future without calling the transform.
     */
    public static <I,O> ListenableFuture<O> transformFuture(ListenableFuture<I> from, Function<? super I, ? extends O> transform) {
        return Futures.transform(from, transform, ListenableFuturePool.get());
    }

    // false if not finished
    public static <V> boolean await(ListenableFuture<V> future, long timeout, TimeUnit timeUnit) throws InterruptedException {
        // The listener counts down on a pool thread however the future finishes, failure included.
        // CountDownLatch.await returns false if the timeout ends first. An already finished future
        // still runs its listener, so the wait ends at once.
        final CountDownLatch latch = new CountDownLatch(1);
        future.addListener(new Runnable() {
            @Override
            public void run() {
                latch.countDown();
            }
        }, ListenableFuturePool.get());
        return latch.await(timeout, timeUnit);
    }

    /**
     * Holds one pool thread for up to duration. The returned future completes when that wait ends,
     * either way, and carries no result. A timeout or interruption only produces a warning log.
     */
    public static ListenableFuture<?> asyncWait(final ListenableFuture future, final String name, final long duration, final TimeUnit timeUnit) {
        return ListenableFuturePool.get().submit(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    success = await(future, duration, timeUnit);
                } catch (InterruptedException e) {
                    LogF.e(TAG, "Waiting on future got interrupted: " + name, e);
                }
                if (!success) LogF.w(TAG, "future took too long, didn't wait for it: " + name);
            }
        });
    }

    /**
     * The caller's callback sees only present values. An absent value or a failure is just logged
     * under onErrorLoggingTag with the class's simple name.
     */
    public static <T> void addCallbackOptional(ListenableFuture<Optional<T>> future, final SimpleCallback<T> simpleCallback, final Class<T> onErrorClazzName, final String onErrorLoggingTag) {
        Futures.addCallback(future, new FutureCallback<Optional<T>>() {
            @Override
            public void onSuccess(Optional<T> value) {
                if (value.isPresent()){
                    simpleCallback.onSuccess(value.get());
                } else {
                    LogF.w(onErrorLoggingTag, onErrorClazzName.getSimpleName() + " did not load");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                LogF.w(onErrorLoggingTag, "Failure while loading " + onErrorClazzName.getSimpleName(), t);
            }
        }, ListenableFuturePool.get());
    }

    /**
     * An absent Optional and a failed future both end in onFailed(), so the callback cannot tell
     * them apart.
     */
    public static <V> void addCallbackOptional(ListenableFuture<Optional<V>> future, final SimpleErrorCallback<V> errorCallback) {
        Futures.addCallback(future, new FutureCallback<Optional<V>>() {
            @Override
            public void onSuccess(Optional<V> value) {
                if (value.isPresent()){
                    errorCallback.onSuccess(value.get());
                } else {
                    errorCallback.onFailed();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                errorCallback.onFailed();
            }
        }, ListenableFuturePool.get());
    }

    public static <V> void addCallback(ListenableFuture<V> future, final SimpleErrorCallback<V> errorCallback) {
        Futures.addCallback(future, new FutureCallback<V>() {
            @Override
            public void onSuccess(V value) {
                errorCallback.onSuccess(value);
            }

            @Override
            public void onFailure(Throwable t) {
                errorCallback.onFailed();
            }
        }, ListenableFuturePool.get());
    }

    /**
     * Attaches the callback only to an already finished future; otherwise onFutureNotFinished()
     * runs right away on the caller's thread. An absent value reaches onFailed as a new Exception.
     */
    public static <V> void addCallbackIfAlreadyFinishedOptionalAsync(ListenableFuture<Optional<V>> future, final SimpleErrorFinishedCallback<V> errorCallback) {
        if (future.isDone()) {
            Futures.addCallback(future, new FutureCallback<Optional<V>>() {
                @Override
                public void onSuccess(Optional<V> value) {
                    if (value.isPresent()) {
                        errorCallback.onSuccess(value.get());
                    } else {
                        errorCallback.onFailed(new Exception("Result's Optional is empty"));
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    errorCallback.onFailed(t);
                }
            }, ListenableFuturePool.get());
        } else {
            errorCallback.onFutureNotFinished();
        }
    }

    /**
     * Runs the callback on the caller's thread, and get() returns at once because isDone() was
     * checked. A failure arrives as the ExecutionException wrapper, whereas the Async variant
     * receives the cause unwrapped.
     */
    public static <V> void addCallbackIfAlreadyFinishedOptionalSync(ListenableFuture<Optional<V>> future, final SimpleErrorFinishedCallback<V> errorCallback) {
        if (future.isDone()) {
            try {
                Optional<V> optional = future.get();
                if (optional.isPresent()){
                    errorCallback.onSuccess(optional.get());
                } else {
                    errorCallback.onFailed(new Exception("Result's Optional is empty"));
                }
            } catch (InterruptedException | ExecutionException e) {
                errorCallback.onFailed(e);
            }
        } else {
            errorCallback.onFutureNotFinished();
        }
    }

    /**
     * Works like the Optional Async variant, but the value goes to onSuccess as is, null included.
     */
    public static <V> void addCallbackIfAlreadyFinishedAsync(ListenableFuture<V> future, final SimpleErrorFinishedCallback<V> errorCallback) {
        if (future.isDone()) {
            Futures.addCallback(future, new FutureCallback<V>() {
                @Override
                public void onSuccess(V value) {
                    errorCallback.onSuccess(value);
                }

                @Override
                public void onFailure(Throwable t) {
                    errorCallback.onFailed(t);
                }
            }, ListenableFuturePool.get());
        } else {
            errorCallback.onFutureNotFinished();
        }
    }

    /**
     * A cached pool adds threads when all are busy, so the waits held by asyncWait do not keep
     * other tasks from starting.
     */
    private void init(){
        service = MoreExecutors.listeningDecorator(Executors.newCachedThreadPool());
    }

    private ListeningExecutorService getExecutorService(){
        return service;
    }

    public interface SimpleErrorCallback<T>{
        void onSuccess(T t);
        void onFailed();
    }

    public interface SimpleCallback<T>{
        void onSuccess(T t);
    }

    /**
     * Used by the IfAlreadyFinished helpers to report a value, a failure with its cause, or that
     * the future had not finished.
     */
    public interface SimpleErrorFinishedCallback<T> {
        void onSuccess(T t);
        void onFailed(Throwable error);
        void onFutureNotFinished();
    }
}
