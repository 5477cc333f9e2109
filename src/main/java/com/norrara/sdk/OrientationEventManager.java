/*
 * Detects screen rotation and re-initialises the ad manager. registerOrientationEvent creates a
 * single sensor listener. On each sensor event, the listener compares the configuration
 * orientation with the last value it saw and calls adManager.init when the two differ. enable and
 * disable let LifeCycleManager pause and resume the listener; both do nothing until registration
 * has created it.
 */
package com.norrara.sdk;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import com.norrara.sdk.ads.AdManager;
import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.AppTag;

public class OrientationEventManager {

    private static final String TAG = AppTag.getAppTag();

    /**
     * Holds a configuration orientation value, not the sensor degrees. Registration overwrites the
     * initial value with the current configuration.
     */
    private int lastOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
    private Context context;
    private AdManager adManager;
    private OrientationEventListener orientationEventListener;

    public OrientationEventManager(Context context, AdManager adManager) {
        this.context = context;
        this.adManager = adManager;
    }

    public void registerOrientationEvent() {
        // Guard that keeps repeated registration from creating a second listener.
        if (orientationEventListener == null) {
            lastOrientation = context.getResources().getConfiguration().orientation;

            orientationEventListener = new OrientationEventListener(context,  SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int i) {
                    // The degree argument is ignored. Only a change in the configuration's
                    // orientation triggers init, so small tilts that keep the same orientation do
                    // nothing.
                    int newOrientation = context.getResources().getConfiguration().orientation;
                    if (newOrientation != lastOrientation) {
                        LogF.i(TAG, "ORIENTATION CHANGE");
                        adManager.init();
                    }
                    lastOrientation = newOrientation;
                }
            };

            orientationEventListener.enable();
        }
    }

    public void enable() {
        if (orientationEventListener != null) {
            orientationEventListener.enable();
        }
    }

    public void disable() {
        if(orientationEventListener != null) {
            orientationEventListener.disable();
        }
    }

}
