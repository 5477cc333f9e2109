/*
 * Supplies the SDK-level basics as singletons: the SDK object given to the constructor, its
 * Context, a CacheUtil on that Context and a TempCache on top of the CacheUtil.
 */
package com.norrara.sdk.dagger.providers;

import android.content.Context;

import com.norrara.sdk.SDK;
import com.norrara.sdk.config.TempCache;
import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.AppTag;
import com.norrara.sdk.utils.CacheUtil;

import dagger.Provides;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

@dagger.Module
public class BaseProvider {
	private static final String TAG = AppTag.getAppTag();

	private SDK sdk;

	/**
	 * The only constructor needs the SDK, so callers must pass an instance of this module when
	 * building the component.
	 */
	public BaseProvider(SDK sdk) {
		this.sdk = sdk;
	}

	@Provides
	@Singleton
	Context context(SDK sdk) {
		LogF.i(TAG, "Provides Context");
		return sdk.getContext();
	}

	@Provides
	@Singleton
	SDK providesSDK() {
		return sdk;
	}

	@Provides
	@Singleton
    TempCache providesTempCache(CacheUtil cacheUtil) {
        LogF.i(TAG, "Provides TempCache");

        return new TempCache(30, TimeUnit.MINUTES, cacheUtil);
    }

    @Provides
	@Singleton
    CacheUtil providesCacheUtil(Context context) {
        LogF.i(TAG, "Provides CacheUtil");

        return new CacheUtil(context);
    }
}
