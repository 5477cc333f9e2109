/*
 * Provides one ApiClient per component, built from the Context that BaseProvider takes from the
 * SDK.
 */
package com.norrara.sdk.dagger.providers;

import android.content.Context;

import com.norrara.sdk.utils.ApiClient;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class ApiClientProvider {
	@Provides
	@Singleton
	ApiClient providesApiClient(Context context) {
		return new ApiClient(context);
	}
}
