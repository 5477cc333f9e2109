/*
 * Reads app settings in two steps. onDataChange only keeps the snapshot and releases waiters.
 * processLastDataSnapShot later copies a map value into the AppSettings given to the constructor,
 * through AppSettings.setAppSettingsFromFireBase.
 */
package com.norrara.sdk.firebase.listeners;

import com.norrara.sdk.firebase.models.AppSettings;
import com.norrara.sdk.utils.AppTag;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;

public class AppSettingsSingleEventListener extends AbstractEventListener<AppSettings> implements ValueEventListener {
    private static final String TAG = AppTag.getAppTag();

    private DataSnapshot lastSnapShot;

    public AppSettingsSingleEventListener(AppSettings appSettings) {
        super(appSettings);
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // A later callback replaces the stored snapshot, so only the latest snapshot is processed.
        this.lastSnapShot = dataSnapshot;
        super.onDataProcessed(dataSnapshot);
    }

    /**
     * Call only after await() returns. After a cancelled read the snapshot is null and the
     * settings stay as they are.
     */
    public void processLastDataSnapShot(){
        DataSnapshot dataSnapshot = this.lastSnapShot;
        AppSettings appSettings = super.getValue();
        Object dataValue = dataSnapshot == null ? null : dataSnapshot.getValue();
        // A missing or non-map value leaves the settings untouched.
        if (dataValue instanceof HashMap) {
            final HashMap<String, Object> postMap = (HashMap<String, Object>) dataValue;
            AppSettings.setAppSettingsFromFireBase(appSettings, postMap);
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        super.onError(databaseError);
    }
}
