/*
 * Stand-in for the ads SDK's AdListener, an ad service that is not rebuilt here (see
 * PublisherInterstitialAd).
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
