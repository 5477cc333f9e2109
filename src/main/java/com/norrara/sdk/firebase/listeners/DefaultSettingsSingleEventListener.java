/*
 * Applies the defaults node to an existing AppSettings at once, inside onDataChange. A map value
 * is copied in through AppSettings.setAppSettingsFromFireBase, anything else leaves the settings
 * unchanged, and waiters are then released. Unlike the app settings listener, this one keeps no
 * snapshot, so the copy happens inside the callback itself.
 */
package com.norrara.sdk.firebase.listeners;

import com.norrara.sdk.firebase.models.AppSettings;
import com.norrara.sdk.utils.AppTag;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;

public class DefaultSettingsSingleEventListener extends AbstractEventListener<AppSettings>
        implements ValueEventListener {

    private static final String TAG = AppTag.getAppTag();


    public DefaultSettingsSingleEventListener(AppSettings appSettings) {
        super(appSettings);
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        AppSettings appSettings = super.getValue();
        Object dataValue = dataSnapshot.getValue();
        if (dataValue instanceof HashMap) {
            final HashMap<String, Object> postMap = (HashMap<String, Object>) dataValue;
            AppSettings.setAppSettingsFromFireBase(appSettings, postMap);
        }
        super.onDataProcessed(dataSnapshot);
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        super.onError(databaseError);

    }
}
