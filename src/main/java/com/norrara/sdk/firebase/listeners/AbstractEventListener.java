package com.norrara.sdk.firebase.listeners;

import com.norrara.sdk.firebase.ValueSetter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Abstract FireBase event listener. Implements {@link java.util.concurrent.CountDownLatch} for
 * synchronisation.
 *
 * @param <V> type of requested result.
 */
public abstract class AbstractEventListener<V> {

    private DatabaseError dbError;

    /**
     * Counted down once, on the first processed response or error. It cannot be reset, so later
     * awaits return at once.
     */
    private CountDownLatch apiResponse = new CountDownLatch(1);

    private V value;
    private ValueSetter<V> valueSetter;

    AbstractEventListener() {
    }

    AbstractEventListener(ValueSetter<V> valueSetter) {
        super();
        this.valueSetter = valueSetter;
    }

    AbstractEventListener(V value) {
        super();
        this.value = value;
    }

    /**
     * Waits until every given listener has processed its data.
     * @param listeners event listeners to wait for.
     * @throws InterruptedException interruption
     */
    public static void await(AbstractEventListener... listeners) throws InterruptedException {
        for (AbstractEventListener listener : listeners) {
            listener.await();
        }
    }

    public V getValue() {
        return value;
    }

    /**
     * Stores the value and forwards it to the setter, if one was given, on the calling thread.
     */
    protected void setValue(V value) {
        this.value = value;
        if (valueSetter != null) {
            valueSetter.set(value);
        }
    }

    public void await() throws InterruptedException {
        apiResponse.await();
    }

    /**
     * Returns false if the timeout passes before data is processed.
     */
    public boolean await(long timeout, TimeUnit timeUnit) throws InterruptedException {
        return apiResponse.await(timeout, timeUnit);
    }

    protected void onDataProcessed(DataSnapshot dataSnapshot) {
        apiResponse.countDown();
    }

    /**
     * Records the error and releases the waiters, which go on without a value.
     */
    protected void onError(DatabaseError databaseError) {
        this.dbError = databaseError;
        apiResponse.countDown();
    }
}
