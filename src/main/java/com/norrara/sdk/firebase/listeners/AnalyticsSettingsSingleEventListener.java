/*
 * Handles one read of the analytics settings node. When the value is a map,
 * AnalyticsSettings.setFromFireBase fills the instance given to the constructor in place;
 * otherwise that instance stays unchanged. Either way, waiters are then released. setValue is not
 * called, so getValue returns the same object that was passed in.
 */
package com.norrara.sdk.firebase.listeners;

import com.norrara.sdk.firebase.models.AnalyticsSettings;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;

public class AnalyticsSettingsSingleEventListener extends AbstractEventListener<AnalyticsSettings> implements ValueEventListener {

    public AnalyticsSettingsSingleEventListener(AnalyticsSettings analyticsSettings) {
        super(analyticsSettings);
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshotBase) {
        AnalyticsSettings analyticsSettings = super.getValue();
        Object dataValue = dataSnapshotBase.getValue();
        if (dataValue instanceof HashMap) {
            final HashMap<String, Object> postMap = (HashMap<String, Object>) dataValue;
            AnalyticsSettings.setFromFireBase(analyticsSettings, postMap);
        }
        super.onDataProcessed(dataSnapshotBase);
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        super.onError(databaseError);
    }

}
