/*
 * Holds the SDK callback the client passed in, or a logging no-op if that was null. It exposes
 * both the callback and the module object itself as app-scoped bindings. setSDKCallback can later
 * swap the held callback, but null is always ignored.
 */
package com.norrara.sdk.dagger.providers.app;

import com.norrara.sdk.SDKCallback;
import com.norrara.sdk.dagger.scopes.AppScope;
import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.AppTag;

import dagger.Module;
import dagger.Provides;

@Module
public class SDKCallbackProvider {

    private static final String TAG = AppTag.getAppTag();

    private SDKCallback sdkCallback;

    public SDKCallbackProvider(SDKCallback sdkCallback) {
        // Installed first so the field is never null, even when the client passes null.
        this.sdkCallback = new SDKCallback() {

            @Override
            public void onDone(String status) {
                LogF.i(TAG, "No SDKCallback provided by the Client");
            }
        };

        setSDKCallback(sdkCallback);
    }

    public void setSDKCallback(SDKCallback sdkCallback) {
        // A null argument leaves the current callback in place, whether that is the default or an
        // earlier one.
        if (sdkCallback != null) {
            this.sdkCallback = sdkCallback;
        }
    }

    @Provides
    @AppScope
    SDKCallbackProvider providesSDKCallbackProvider() {
        return this;
    }

    @Provides
    @AppScope
    SDKCallback providesSDKCallback() {
        return this.sdkCallback;
    }

}
