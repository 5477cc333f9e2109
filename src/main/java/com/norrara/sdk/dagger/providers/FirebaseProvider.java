/*
 * Dagger module that keeps the Android Context it is built with and, once per component, creates a
 * single Firebase instance from that Context when it is first requested.
 */
package com.norrara.sdk.dagger.providers;

import android.content.Context;

import com.norrara.sdk.firebase.Firebase;
import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.AppTag;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class FirebaseProvider {
    private static final String TAG = AppTag.getAppTag();
    private Context context;

    public FirebaseProvider(Context context){
        this.context = context;
    }

    @Provides @Singleton
    Firebase providesFirebase(){
        LogF.i(TAG, "Provides Firebase");

        return new Firebase(context);
    }
}
