/*
 * Holds rule ids with scores and picks one entry uniformly at random, wrapping it in an LSGRule;
 * the score does not weight the choice. A loaded flag is set by callers through LazyLoaded.
 */
package com.norrara.sdk.firebase.models;

import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class LSGRules implements LazyLoaded {
    private Map<String, Double> rules = new HashMap<>();
    private boolean isLoaded = false;

    /**
     * An id already present has its score replaced.
     */
    public void setRule(String id, Double score) {
        rules.put(id, score);
    }

    public Map<String, Double> getRules() {
        return rules;
    }

    public Optional<LSGRule> pickRandomRule() {
        Random random = new Random();
        int randomRuleNumber;

        if (rules.size() < 1) return Optional.absent();

        randomRuleNumber = random.nextInt(rules.size());

        int ruleCounter = 0;
        // Walks entries in HashMap iteration order until the counter reaches the drawn index; with
        // three rules and a draw of 2, the third entry visited is returned.
        for (Map.Entry<String, Double> entry : rules.entrySet()) {
            if (ruleCounter == randomRuleNumber) {
                return Optional.of(new LSGRule(entry.getKey(), entry.getValue()));
            }
            ruleCounter++;
        }

        return Optional.absent();
    }
    /**
     * Inner, not static, so each instance keeps a reference to its enclosing LSGRules.
     */
    public class LSGRule {
        private String key;
        private Double value;
        public LSGRule(String key, Double value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public Double getValue() {
            return value;
        }
    }

    @Override
    public boolean isLoaded() {
        return isLoaded;
    }

    @Override
    public void setLoaded(boolean isLoaded) {
        this.isLoaded = isLoaded;
    }

    /**
     * Shares the other object's map, so later setRule calls on either object show in both.
     */
    public void setByLSGRules(LSGRules otherLSGRules) {
        rules = otherLSGRules.getRules();
    }
}
