/*
 * Wraps Firebase Analytics for one context. The constructor sets user properties at once, and
 * trackEvent later logs named events with their bundles. The affiliate id and game uuid come from
 * the given AppSettings, or are set to "undefined" when none is passed. The app id comes from
 * InitConfig, the SDK version from SDK.VERSION and the package name from the context. Each call
 * fetches the FirebaseAnalytics instance anew from the stored context.
 */
package com.norrara.sdk.firebase;

import android.content.Context;
import android.os.Bundle;

import com.norrara.sdk.SDK;
import com.norrara.sdk.config.InitConfig;
import com.norrara.sdk.firebase.models.AppSettings;
import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.AppTag;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FAFirebaseAnalytics {
    private static final String TAG = AppTag.getAppTag();

    public static String FA_AFFILIATE_ID = "fa_affiliate_id";
    public static String FA_GAME_UUID = "fa_game_uuid";
    public static String FA_PACKAGE_ID = "fa_package_id";
    public static String PACKAGE_ID = "package_id";

    public static String FA_SDK_VERSION = "fa_sdk_version";

    private Context context;
    private InitConfig initConfig;
    private AppSettings appSettings;

    public FAFirebaseAnalytics(Context context, InitConfig initConfig, AppSettings appSettings){
        this.context= context;
        this.initConfig = initConfig;
        this.appSettings = appSettings;

        // Runs in the constructor, so the user properties are set before any event can be tracked;
        // initConfig must be non-null here, because its app id is read.
        init();
    }

    private void init(){
        final FirebaseAnalytics firebaseAnalytics = getAnalytics();
        if(appSettings == null){
            firebaseAnalytics.setUserProperty(FA_AFFILIATE_ID, "undefined");
            firebaseAnalytics.setUserProperty(FA_GAME_UUID, "undefined");
        } else {
            firebaseAnalytics.setUserProperty(FA_AFFILIATE_ID, appSettings.getAid());
            firebaseAnalytics.setUserProperty(FA_GAME_UUID, appSettings.getUuid());
        }
        firebaseAnalytics.setUserProperty(FA_PACKAGE_ID, initConfig.getAppId());
        // The SDK version is the SDK.VERSION constant, not read from build configuration.
        firebaseAnalytics.setUserProperty(FA_SDK_VERSION, SDK.VERSION);
        firebaseAnalytics.setUserProperty(PACKAGE_ID, context.getPackageName());
    }

    public void trackEvent(final String eventName, final Bundle bundle){
        LogF.i(TAG, String.format("Tracking Firebase Event: %s\n%s", eventName, bundle2string(bundle)));
        FirebaseAnalytics firebaseAnalytics = getAnalytics();
        firebaseAnalytics.logEvent(eventName, bundle);
    }

    /**
     * Renders a bundle for the log line only, and a null bundle gives null. For example, a bundle
     * holding level=3 gives "Bundle{ level => 3; }Bundle", and an empty bundle gives "Bundle{
     * }Bundle".
     */
    public static String bundle2string(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        String string = "Bundle{";
        for (String key : bundle.keySet()) {
            string += " " + key + " => " + bundle.get(key) + ";";
        }
        return string + " }Bundle";
    }

    private FirebaseAnalytics getAnalytics(){
        return FirebaseAnalytics.getInstance(context);
    }
}
