/*
 * Provides a singleton DeviceInfo built from the component's Context, logging each time the method
 * runs.
 */
package com.norrara.sdk.dagger.providers;

import android.content.Context;

import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.AppTag;
import com.norrara.sdk.utils.DeviceInfo;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class DeviceInfoProvider {
	private static final String TAG = AppTag.getAppTag();

	@Provides
	@Singleton
	DeviceInfo providesDeviceInfo(Context context) {
		LogF.i(TAG, "Provides DeviceInfo");
		// A new object on every call; the Singleton scope is what keeps it to one per component.
		return new DeviceInfo(context);
	}
}
