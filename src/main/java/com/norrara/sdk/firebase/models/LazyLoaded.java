/*
 * Lets models report and set whether their data has been loaded.
 */
package com.norrara.sdk.firebase.models;

public interface LazyLoaded {
    boolean isLoaded();
    void setLoaded(boolean isLoaded);
}
