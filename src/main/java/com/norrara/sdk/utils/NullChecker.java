package com.norrara.sdk.utils;

public class NullChecker {

    /**
     * Check whether any of the objects passed is null. It won't check if the
     * array passed is null, it will check a null or multiple objects into the array
     * @param objects the objects or array
     * @return if found null, return true
     */
    public static boolean anyIsNull(Object ... objects) {
        // A null array throws NullPointerException at objects.length. Calling with no arguments
        // returns false.
        for(int i=0;i<objects.length;i++) {
            if(objects[i] == null) {
                return true;
            }
        }
        return false;
    }
}
