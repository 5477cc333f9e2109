/*
 * Steps through a list of rule strings from an LSG, one rule per ad attempt, until an ad is shown
 * or the no-fill count reaches a cap. The constructor sorts the rules and limits the cap to the
 * list size. Each noFill call moves the position that getRule, isLastRule and
 * getCurrentRuleCounter read, and adWasShown ends the flow early.
 */
package com.norrara.sdk.ads;

import com.norrara.sdk.firebase.models.LSG;
import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.AppTag;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WaterfallFlow {

    private static final String TAG = AppTag.getAppTag();

    private LSG lsg;
    private int numberOfWaterfallAds = 0;
    private int noFills = 0;
    private List<String> rules = null;
    private boolean finished = false;


    public WaterfallFlow(int numberOfWaterfallAds, LSG lsg) {
        this.lsg = lsg;
        this.rules = lsg.getRules().orNull();
        sortRules();

        if (rules != null) {
            // Caps attempts at the number of rules: 5 requested with 3 rules gives 3, so the index
            // in getRule stays below the list size.
            this.numberOfWaterfallAds = Math.min(numberOfWaterfallAds, this.rules.size());
        }
    }

    private void sortRules() {
        if (rules == null) {
            return;
        }

        // Sorts in descending order by the text after the first character, ignoring that
        // character: "a0450" comes before "b0400" because "0450" > "0400". The comparison goes
        // character by character, so it follows numeric order only for suffixes of equal width.
        // Strings shorter than two characters compare equal to everything.
        Collections.sort(rules, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                if (o1.length() < 2 || o2.length() < 2) {
                    return 0;
                }

                return -1 * (o1.substring(1).compareTo(o2.substring(1)));
            }
        });
    }

    public void adWasShown() {
        LogF.i(TAG, "adWasShown()");
        finished = true;
    }

    public void noFill() {
        noFills++;
    }

    public boolean isFinished() {
        // With no rules the flow counts as done at once. An empty list is also done, since its cap
        // is 0.
        if (rules == null) { return true; }
        return noFills >= numberOfWaterfallAds || finished;
    }

    public Optional<String> getRule() {
        LogF.i(TAG, "getRules(): \n" + rulesToString() );

        if (this.rules == null || this.rules.size() == 0) {
            return Optional.absent();
        }

        // Clamps to the last allowed rule: with a cap of 3 and 5 no-fills the index is 2, so
        // repeated calls keep returning that rule.
        int index = Math.min(noFills, numberOfWaterfallAds - 1);
        String rule = this.rules.get(index);
        return Optional.fromNullable(rule);
    }

    public boolean isLastRule() {
        LogF.i(TAG, String.format("isLastRule()? noFills (%s) >= numberOfWaterfallAds (%s)", getCurrentRuleCounter(), numberOfWaterfallAds));
        // The counter is 1-based, so with a cap of 3 this is true after 2 no-fills, while the
        // third rule is current.
        return getCurrentRuleCounter() >= numberOfWaterfallAds;
    }

    public int getCurrentRuleCounter() {
        return noFills + 1;
    }

    private String rulesToString() {
        if (rules == null) {
            return "null";
        }

        StringBuilder sb = new StringBuilder();
        for (String rule : rules)
        sb.append(rule).append("\n");

        return sb.toString();
    }

    public static void main(String[] args) {

        List<String> rules = new ArrayList<>();
        rules.add("a0080");
        rules.add("a0180");
        rules.add("a0450");
        rules.add("b0280");
        rules.add("b0400");
        rules.add("b0010");
        rules.add("a0000");
        rules.add("a0020");

        // For this list it prints a0450, b0400, b0280, a0180, a0080, a0020, b0010, a0000.
        Collections.sort(rules, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {

                if (o1.length() < 2 || o2.length() < 2) {
                    return 0;
                }

                return -1 * (o1.substring(1).compareTo(o2.substring(1)));
            }
        });

        for (String s : rules) {
            System.out.println(s);
        }
    }
}
