/*
 * Parses the LSG settings node into a new LSGSettings on each read, then hands it to setValue and,
 * when one was given, to the ValueSetter before releasing waiters. Three optional sub-maps are
 * read: geoip_v2 for the endpoint and JSON path, sampling for random_all_rules, and waterfall for
 * the enabled flag and ad count. A missing or non-map node or sub-map leaves the matching fields
 * at whatever a new LSGSettings holds.
 */
package com.norrara.sdk.firebase.listeners;

import com.norrara.sdk.firebase.ValueSetter;
import com.norrara.sdk.firebase.models.LSGSettings;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;

public class LSGSettingsSingleEventListener extends AbstractEventListener<LSGSettings>
        implements ValueEventListener {

    public LSGSettingsSingleEventListener(ValueSetter<LSGSettings> lsgSettingsValueSetter) {
        super(lsgSettingsValueSetter);
    }

    /**
     * Without a ValueSetter, the result can be read only through getValue.
     */
    public LSGSettingsSingleEventListener() {

    }


    @Override
    public void onDataChange(DataSnapshot dataSnapshotBase) {
        LSGSettings lsgSettings = new LSGSettings();
        Object dataValue = dataSnapshotBase.getValue();
        if (dataValue instanceof HashMap) {
            final HashMap<String, Object> postMap = (HashMap<String, Object>) dataValue;

            Object geoIp = postMap.get("geoip_v2");
            if (geoIp != null && geoIp instanceof HashMap) {
                HashMap<String, Object> geoIpMap = (HashMap<String, Object>) geoIp;
                lsgSettings.setEndpoint((String) geoIpMap.get("endpoint"));
                lsgSettings.setJsonPath((String) geoIpMap.get("jsonpath"));
            }

            Object sampling = postMap.get("sampling");
            if (sampling != null && sampling instanceof HashMap) {
                HashMap<String, Object> samplingMap = (HashMap<String, Object>) sampling;
                // The database returns whole numbers as Long, which are narrowed here to int, so a
                // stored 10 gives 10. The key must be present, because the Long is unboxed.
                lsgSettings.setRandom_all_rules(((Long) samplingMap.get("random_all_rules")).intValue());
            }

            Object waterFall = postMap.get("waterfall");
            if (waterFall != null && waterFall instanceof HashMap) {
                HashMap<String, Object> waterFallMap = (HashMap<String, Object>) waterFall;
                lsgSettings.set_waterfall_enabled((Boolean) waterFallMap.get("enabled"));
                lsgSettings.set_waterfall_number_ads(((Long) waterFallMap.get("number_ads")).intValue());
            }
        }
        super.setValue(lsgSettings);
        super.onDataProcessed(dataSnapshotBase);

    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        super.onError(databaseError);
    }
}
