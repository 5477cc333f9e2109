package com.norrara.sdk.geo;

/**
 * A country code as read from the geo lookup's answer.
 */
public class CountryCode {
    public String cc;
}
