/*
 * Builds log tags from the name of the calling class. It walks the current stack to the first
 * AppTag frame and takes the frame just after it. Callers store the result in a static TAG, so the
 * tag names the class that declares the field.
 */
package com.norrara.sdk.utils;

public class AppTag {

    public static final String GLOBALTAG = "FA.SDK.";

    public static String getAppTag_OLD() {
        StackTraceElement[] current_stack = Thread.currentThread().getStackTrace();
        int pos = 1;
        while (pos < current_stack.length) {
            if (AppTag.class.getName().equals(current_stack[pos].getClassName())) {
                pos++;
                break;
            }
            pos++;
        }
        if (pos >= current_stack.length) {
            return GLOBALTAG;
        }
        String fullname = current_stack[pos].getClassName();
        StringBuilder tag = new StringBuilder();
        // Example: "FA.SDK." (7 chars) plus a 23-char name gives 30, which is over 26, so the
        // first 24 chars are kept and ".." is appended, making 26.
        tag.append(GLOBALTAG).append(fullname.substring(fullname.lastIndexOf('.')+1));
        if(tag.length() > 26) {
            tag.delete(24, tag.length());
            tag.append("..");
        }
        return tag.toString();
    }

    /**
     * Returns the simple name of the calling class for logging, shortened
     * to 23 characters.
     *
     * @return the caller's class name, or "[UNDEFINED]" if it cannot be found
     */
    public static String getAppTag() {
        StackTraceElement[] current_stack = Thread.currentThread().getStackTrace();
        int pos = 1;
        while (pos < current_stack.length) {
            if (AppTag.class.getName().equals(current_stack[pos].getClassName())) {
                pos++;
                break;
            }
            pos++;
        }
        if (pos >= current_stack.length) {
            return "[UNDEFINED]";
        }
        String fullname = current_stack[pos].getClassName();
        StringBuilder tag = new StringBuilder();
        // Only the package is stripped, so nested or anonymous classes keep their "$" suffix, as
        // in "GeoApi$1".
        tag.append(fullname.substring(fullname.lastIndexOf('.')+1));
        // A 25-char name keeps its first 21 chars plus "..", giving 23; a name of exactly 23 chars
        // is left as it is.
        if(tag.length() > 23) {
            tag.delete(21, tag.length());
            tag.append("..");
        }
        return tag.toString();
    }

    /**
     * The caller frame here is AppTag's own main, so the tag printed is "AppTag".
     */
    public static void main(String[] args) {
        System.out.println(getAppTag());
    }
}
