/*
 * Pairs a future of an Optional with a slot for its unwrapped value, which
 * OptionalUtil.allArePresentAndResolved fills in.
 */
package com.norrara.sdk.utils;

import com.google.common.base.Optional;
import com.google.common.util.concurrent.ListenableFuture;

public class FutureOptional<T> {

    private T resolved;
    private ListenableFuture<Optional<T>> future;

    public FutureOptional(ListenableFuture<Optional<T>> future) {
       this.future = future;
    }

    public ListenableFuture<Optional<T>> get() {
        return future;
    }

    public void setResolved(Object resolved) {
        // The cast is unchecked, so the value's type is not verified at this point.
        this.resolved = (T)resolved;
    }

    public T getResolved() {
        return resolved;
    }
}
