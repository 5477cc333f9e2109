/*
 * Stand-in for the ads SDK's PublisherInterstitialAd, an ad service that is not rebuilt here.
 * loadAd logs the request under the tag "Ads" and answers on the main looper: onAdLoaded, or no
 * fill (code 3) while the system property ads.nofill is "true". show() opens the loaded ad and
 * then closes it; while ads.click is "true" the user clicks it and leaves the app in between.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

public class PublisherInterstitialAd {

    public static final String LOG_TAG = "Ads";
    public static final String NO_FILL_PROPERTY = "ads.nofill";
    public static final String CLICK_PROPERTY = "ads.click";
    private static final int ERROR_CODE_NO_FILL = 3;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };
    private boolean loading;
    private boolean loaded;

    public PublisherInterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public synchronized boolean isLoading() {
        return loading;
    }

    public synchronized boolean isLoaded() {
        return loaded;
    }

    public synchronized void loadAd(PublisherAdRequest request) {
        Log.i(LOG_TAG, "loadAd " + adUnitId + " " + request);
        loading = true;
        loaded = false;
        final boolean noFill = Boolean.getBoolean(NO_FILL_PROPERTY);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (PublisherInterstitialAd.this) {
                    loading = false;
                    loaded = !noFill;
                }
                if (noFill) {
                    adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                } else {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public void show() {
        synchronized (this) {
            if (!loaded) {
                Log.w(LOG_TAG, "show() called before the ad loaded");
                return;
            }
            loaded = false;
        }
        Log.i(LOG_TAG, "show " + adUnitId);
        final boolean click = Boolean.getBoolean(CLICK_PROPERTY);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                adListener.onAdOpened();
                if (click) {
                    adListener.onAdLeftApplication();
                }
                adListener.onAdClosed();
            }
        });
    }
}
