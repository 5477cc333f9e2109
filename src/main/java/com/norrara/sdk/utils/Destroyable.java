/*
 * Declares a single destroy method for types that can be torn down on request.
 */
package com.norrara.sdk.utils;

public interface Destroyable {

    void destroy();

}
