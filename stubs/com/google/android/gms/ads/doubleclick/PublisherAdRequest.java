/*
 * Stand-in for the ads SDK's PublisherAdRequest, an ad service that is not rebuilt here: it holds
 * the request's targeting, which PublisherInterstitialAd logs.
 */
package com.google.android.gms.ads.doubleclick;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PublisherAdRequest {

    private final Map<String, String> customTargeting;
    private final String contentUrl;
    private final List<String> testDevices;

    private PublisherAdRequest(Builder builder) {
        customTargeting = new TreeMap<>(builder.customTargeting);
        contentUrl = builder.contentUrl;
        testDevices = new ArrayList<>(builder.testDevices);
    }

    @Override
    public String toString() {
        // This stub's toString prints targeting, content URL and test devices in the form
        // AdsTest.requests() parses; the library's class has no such text.
        return "targeting=" + customTargeting + " contentUrl=" + contentUrl + " testDevices=" + testDevices;
    }

    public static class Builder {
        private final Map<String, String> customTargeting = new TreeMap<>();
        private final List<String> testDevices = new ArrayList<>();
        private String contentUrl;

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.put(key, value);
            return this;
        }

        public Builder setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(this);
        }
    }
}
