package com.norrara.sdk;

/**
 * Receives the outcome of an SDK call: "" on success, otherwise the reason.
 */
public interface SDKCallback {
    void onDone(String response);
}
