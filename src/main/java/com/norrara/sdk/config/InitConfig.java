/*
 * Holds the settings for starting the SDK: an app id, a test-mode flag, an SDK callback and an
 * ad-event listener. It can be built from all four values or copied from another config, then
 * adjusted through chaining setters.
 */
package com.norrara.sdk.config;

import com.norrara.sdk.SDKCallback;
import com.norrara.sdk.ads.AdEvents;

public class InitConfig {
    String appId;
    boolean isTestMode;
    SDKCallback sdkCallback;
    AdEvents adEvents;

    public InitConfig(String appId, boolean isTestMode, SDKCallback sdkCallback, AdEvents adEvents) {
        this.appId = appId;
        this.isTestMode = isTestMode;
        this.sdkCallback = sdkCallback;
        this.adEvents = adEvents;
    }

    /**
     * Copies field references only, so the copy shares its callback and AdEvents objects with the
     * source.
     */
    public InitConfig(InitConfig otherConfig) {
        this.appId = otherConfig.getAppId();
        this.isTestMode = otherConfig.getIsTestMode();
        this.sdkCallback = otherConfig.getSdkCallback();
        this.adEvents = otherConfig.getAdEvents();
    }

    public String getAppId() {
        return appId;
    }

    public boolean getIsTestMode() {
        return isTestMode;
    }

    public SDKCallback getSdkCallback() {
        return sdkCallback;
    }

    public AdEvents getAdEvents() {
        return adEvents;
    }

    /**
     * Each setter returns this, so calls can be chained on one object.
     */
    public InitConfig setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public InitConfig setIsTestMode(boolean isTestMode) {
        this.isTestMode = isTestMode;
        return this;
    }

    public InitConfig setSDKCallback(SDKCallback sdkCallback) {
        this.sdkCallback = sdkCallback;
        return this;
    }

    public InitConfig setAdEvents(AdEvents adEvents) {
        this.adEvents = adEvents;
        return this;
    }

}
