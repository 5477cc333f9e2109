/*
 * Helpers for checking groups of Optionals; both methods return true when called with no
 * arguments.
 */
package com.norrara.sdk.utils;

import com.google.common.base.Optional;

import java.util.concurrent.ExecutionException;

public class OptionalUtil {
    public static boolean allArePresent(Optional<?> ... optionals) {
        for(int i=0; i<optionals.length; i++) {
            if(!optionals[i].isPresent()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Blocks on each future in turn and stores its value. It stops at the first absent value,
     * failure or interrupt, and futures checked before that stay resolved.
     */
    public static boolean allArePresentAndResolved(FutureOptional<?> ... optionals) {

        for(int i=0; i<optionals.length; i++) {
            try {
                if(optionals[i].get().get().isPresent()) {
                    optionals[i].setResolved(optionals[i].get().get().get());
                } else {
                    return false;
                }
            } catch (InterruptedException | ExecutionException  e) {
                // Restores the interrupt flag that a blocking get clears, so code higher up can
                // still see the interrupt.
                if (e instanceof InterruptedException) Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }
}
