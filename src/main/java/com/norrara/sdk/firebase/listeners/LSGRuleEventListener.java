/*
 * Turns each child of the rules node into a numeric rule keyed by the child's key. It builds a
 * fresh LSGRules for each read, stores it through setValue and the ValueSetter, and then releases
 * waiters.
 */
package com.norrara.sdk.firebase.listeners;

import com.norrara.sdk.firebase.ValueSetter;
import com.norrara.sdk.firebase.models.LSGRules;
import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.AppTag;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class LSGRuleEventListener extends AbstractEventListener<LSGRules> implements ValueEventListener {

    private static final String TAG = AppTag.getAppTag();

    public LSGRuleEventListener(ValueSetter<LSGRules> lsgRulesValueSetter) {
        super(lsgRulesValueSetter);
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        Iterable<DataSnapshot> dataValues = dataSnapshot.getChildren();
        LSGRules lsgRules = new LSGRules();
        for (DataSnapshot dataSnap : dataValues) {
            Object savedValue = dataSnap.getValue();
            Double value = null;
            // Whole numbers arrive as Long, so they are widened, and a stored 3 becomes 3.0; any
            // other value is cast straight to Double.
            if (savedValue instanceof Long) {
                Long longValue = (Long) savedValue;
                value = longValue.doubleValue();
            } else {
                value = (Double) savedValue;
            }
            LogF.i(TAG, "key/value: " + dataSnap.getKey() + " " + value);
            // Child keys within one node are unique, so each rule is set once per read.
            lsgRules.setRule(dataSnap.getKey(), value);
        }
        super.setValue(lsgRules);
        super.onDataProcessed(dataSnapshot);
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        super.onError(databaseError);
    }
}
