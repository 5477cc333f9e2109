/*
 * Holds a list of rule strings and picks one at random, with a loaded flag that callers set
 * through LazyLoaded. Copying through the copy constructor or setByLSG shares the other object's
 * list rather than duplicating it.
 */
package com.norrara.sdk.firebase.models;

import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.AppTag;
import com.google.common.base.Optional;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class LSG implements LazyLoaded {
    private final static String TAG = AppTag.getAppTag();
    private List<String> rules;
    private boolean isLoaded = false;

    public LSG() {}
    /**
     * Throws NullPointerException if otherLSG is null.
     */
    public LSG(LSG otherLSG) {
        rules = otherLSG.getRules().orNull();
    }
    public LSG(List<String> rules) {
        this.rules = rules;
    }
    /**
     * Arrays.asList gives a fixed-size list backed by the array, so adding or removing rules
     * through it throws.
     */
    public LSG(String[] rules) { this.rules = Arrays.asList(rules);}

    public Optional<String> pickRule() {
        if (rules == null) {
            LogF.w(TAG, "Rules are null");
            return Optional.absent();
        }

        if (rules.size() <= 0) {
            LogF.i(TAG, "Rule size is zero");
            return Optional.absent();
        }

        // Each index from 0 to size-1 is equally likely, so with three rules each is picked about
        // a third of the time.
        Random random = new Random ();
        return Optional.of(rules.get(random.nextInt(rules.size())));
    }

    public int getNumberOfRules() {
        if (rules == null) return 0;
        return rules.size();
    }

    @Override
    public boolean isLoaded() { return isLoaded; }

    @Override
    public void setLoaded(boolean isLoaded) { this.isLoaded = isLoaded; }

    public void setByLSG(LSG otherLSG) {
        rules = otherLSG.getRules().orNull();
    }

    public Optional<List<String>> getRules() {
        if (rules == null) return Optional.absent();
        return Optional.of(rules);
    }
}
