/*
 * Initialises the default FirebaseApp from a context and keeps the default FirebaseDatabase, which
 * callers get through getDatabase. The constructor also logs the app's FirebaseOptions for
 * diagnosis. The public string constants are shared key names for database paths; this class
 * itself does not read them.
 */
package com.norrara.sdk.firebase;

import android.content.Context;

import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.AppTag;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.database.FirebaseDatabase;

public class Firebase {

    private static final String TAG = AppTag.getAppTag();

    public static final String ROOT_KEY = "fgs_android";

    public static final String ANALYTICS_SETTINGS_KEY = "analytics";
    public static final String LSG_ROOT_KEY = "lsg_v1";
    public static final String LSG_SETTINGS_ROOT_KEY = "lsg_settings";
    public static final String LSG_RULES_ROOT_KEY = "lsg_rules";

    public static final String APP_CONFIG_ROOT_KEY = "apps";
    public static final String APP_DEFAULT_CONFIG_ROOT_KEY = "defaults";

    private FirebaseDatabase database;

    private static ListenableFuture<Firebase> instance;

    public Firebase(Context context) {
        // The app must be initialised before FirebaseDatabase.getInstance and
        // FirebaseApp.getInstance are called, which is why this step comes first.
        FirebaseApp.initializeApp(context);
        this.database = FirebaseDatabase.getInstance();

        FirebaseApp firebaseApp = FirebaseApp.getInstance();
        if(firebaseApp != null){
            FirebaseOptions firebaseOptions = firebaseApp.getOptions();
            String msg = String.format(
                    "FirebaseOptions: \n%s\n%s\n%s\n%s\n%s\n%s",
                    firebaseOptions.getApiKey(),
                    firebaseOptions.getApplicationId(),
                    firebaseOptions.getDatabaseUrl(),
                    firebaseOptions.getGcmSenderId(),
                    firebaseOptions.getProjectId(),
                    firebaseOptions.getStorageBucket()
            );
            LogF.i(TAG, msg);
        } else {
            LogF.w(TAG, "FirebaseApp == null?");
        }

        LogF.i(TAG, "Firebase Constructor DONE.");
    }

    public FirebaseDatabase getDatabase() {
        return database;
    }
}
