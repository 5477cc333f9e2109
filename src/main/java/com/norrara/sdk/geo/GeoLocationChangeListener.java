package com.norrara.sdk.geo;

/**
 * Told when the geo lookup has answered with a country code.
 */
public interface GeoLocationChangeListener {
    void onLocationChanged();
}
