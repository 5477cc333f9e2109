/*
 * Reports device facts from the Android framework: a tablet or mobile category based on the screen
 * size class, and the secure Android ID.
 */
package com.norrara.sdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;

public class DeviceInfo {

    private static final String TAG = AppTag.getAppTag();

    private Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    public String getDeviceCategory() {
        // Size classes rise from SMALL through NORMAL and LARGE to XLARGE, so LARGE and XLARGE
        // give "tablet", and all others, including undefined, give "mobile".
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "tablet" : "mobile";
    }

    /**
     * Uses the Context passed in, not the one held in the field.
     */
    public String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

}
