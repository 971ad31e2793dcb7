package com.tordenor.qrcode.decode.geo;

import android.net.Uri;

/**
 * Uris that show a point on a map or the way to it.
 */
public class MapUriBuilder {

    /** A geo: uri with a marker at the point, e.g. geo:1.5,2.5?q=1.5,2.5. */
    public static Uri buildMapUri(double latitude, double longitude) {
        String point = latitude + "," + longitude;
        return Uri.parse("geo:" + point + "?q=" + point);
    }

    /** A Google Maps directions url to the point, from where the user is. */
    public static Uri buildDirectionUri(double latitude, double longitude) {
        return Uri.parse("https://www.google.com/maps/dir/?api=1&destination=" + latitude + "," + longitude);
    }
}
