/*
 * A country-code source whose registered listeners hear when the lookup answers.
 */
package com.norrara.sdk.geo;

public interface GeoApiI {
    void registerListener(GeoLocationChangeListener listener);

    void removeListener(GeoLocationChangeListener listener);

    String getCountryCode();
}
