/*
 * Collects the string children of an LSG node into an LSG value. It stores the value through
 * setValue, which also hands it to the ValueSetter from the constructor, and then releases
 * waiters. Non-string children are logged and skipped, so the order is kept among the strings
 * only.
 */
package com.norrara.sdk.firebase.listeners;

import com.norrara.sdk.firebase.ValueSetter;
import com.norrara.sdk.firebase.models.LSG;
import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.AppTag;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation for the LSG results. Assembles the LSG results from
 * db in {@link LSGEventListener#onDataChange(DataSnapshot)}
 */
public class LSGEventListener extends AbstractEventListener<LSG>
        implements ValueEventListener {

    private static final String TAG = AppTag.getAppTag();

    public LSGEventListener(ValueSetter<LSG> lsgValueSetter) {
        super(lsgValueSetter);
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        Iterable<DataSnapshot> dataValues = dataSnapshot.getChildren();
        List<String> assembledLsgResults = new ArrayList<>();
        // For example, children "a", 5 and "b" give an LSG holding ["a", "b"], and an empty node
        // gives an empty list.
        for (DataSnapshot dataSnap : dataValues) {
            Object dataValue = dataSnap.getValue();
            if (dataValue instanceof String) {
                String dataStringValue = (String) dataValue;
                LogF.i(TAG, dataStringValue);
                assembledLsgResults.add(dataStringValue);
            } else {
                LogF.i(TAG, "SHOULD NOT HAPPEN");
            }
        }
        LSG lsg = new LSG(assembledLsgResults);
        // The value is set before the latch is released, so a waiter sees it once await returns.
        super.setValue(lsg);
        super.onDataProcessed(dataSnapshot);
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        super.onError(databaseError);
    }
}
