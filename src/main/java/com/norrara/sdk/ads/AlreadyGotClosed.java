package com.norrara.sdk.ads;

/**
 * Handle returned by AdManager.reallyShowAd; calling it drops the loading screen's close callback.
 */
public interface AlreadyGotClosed {
    void call();
}
