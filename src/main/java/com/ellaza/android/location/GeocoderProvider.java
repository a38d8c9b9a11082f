/*
 * Reverse-geocodes coordinates through the platform Geocoder, built once with the given locale.
 * Results and exceptions pass through unchanged.
 */
package com.ellaza.android.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 逆地理编码，交给Android的Geocoder
 */
final class GeocoderProvider
{
    private final Geocoder geocoder;

    GeocoderProvider(Context context, Locale locale)
    {
        geocoder = new Geocoder(context, locale);
    }

    List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException
    {
        // Can throw IOException when the geocoding service or network is unavailable. The returned
        // list holds at most maxResults addresses and may be empty.
        return geocoder.getFromLocation(latitude, longitude, maxResults);
    }
}
