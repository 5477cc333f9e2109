package com.norrara.sdk.ads;

/**
 * Events of the interstitial's lifecycle, handed on to the game.
 */
public interface AdEvents {
    void onAdClosed();

    void onAdFailedToLoad(int errorCode);

    void onAdLeftApplication();

    void onAdOpened();

    void onAdLoaded();
}
