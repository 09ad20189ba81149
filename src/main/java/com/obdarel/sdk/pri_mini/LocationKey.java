/*
 * Builds a flat text key from a string key, an integer kind and an optional location record.
 * escape percent-encodes the characters that toKeyString uses as separators. toKeyString joins the
 * escaped key and the kind, then adds the record's timestamp, type, points and accuracy when a
 * record is present.
 */
package com.obdarel.sdk.pri_mini;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Locale;

public final class LocationKey {
    public final String key;
    public final int kind;
    public final com.obdarel.sdk.pri_mini.LocationRecord record;

    public LocationKey(String key, int kind, com.obdarel.sdk.pri_mini.LocationRecord record) {
        this.key = key;
        this.kind = kind;
        this.record = record;
    }


    /**
     * Null becomes the empty string, and each of the five separator characters becomes its percent
     * code, so "a:b_c" gives "a%3Ab%5Fc".
     */
    public static String escape(String v) {
        String r = v == null ? "" : v;
        // ensures SettingsHolder is loaded
        com.tencent.obdarel.sdk.base.SharedComponent settings = com.tencent.obdarel.sdk.base.SharedInstances.instance;
        if (!TextUtils.isEmpty(r)) {
            r = r.replace(":", "%3A");
        }
        if (!TextUtils.isEmpty(r)) {
            r = r.replace(";", "%3B");
        }
        if (!TextUtils.isEmpty(r)) {
            r = r.replace("_", "%5F");
        }
        if (!TextUtils.isEmpty(r)) {
            r = r.replace(",", "%2C");
        }
        if (!TextUtils.isEmpty(r)) {
            r = r.replace("&", "%26");
        }
        return r;
    }

    /**
     * Without a record the result ends after the kind, for example "a_2_". Otherwise
     * timestamp:type:points:accuracy follows, with the points joined by semicolons.
     */
    public final String toKeyString() {
        StringBuilder sb = new StringBuilder();
        sb.append(escape(key)).append("_").append(kind).append("_");
        if (this.record == null) {
            return sb.toString();
        }
        sb.append(this.record.timestamp).append(":");
        sb.append(this.record.type).append(":");
        Iterator it = this.record.points.iterator();
        while (it.hasNext()) {
            LocationPoint point = (LocationPoint) it.next();
            // Each point is written as its id, then three empty fields, then altitude and bearing.
            sb.append(point.pointId).append(",,,");

            // The fixed locale keeps the number text independent of the device locale. Trailing
            // zeros and then a bare dot are dropped, so 12.50000 becomes 12.5 and 3.00000 becomes
            // 3.
            String altitudeText = String.format(Locale.SIMPLIFIED_CHINESE, "%.5f",
                    point.altitude);
            if (altitudeText.indexOf(".") > 0) {
                altitudeText = altitudeText.replaceAll("0+?$", "");
                altitudeText = altitudeText.replaceAll("[.]$", "");
            }
            sb.append(altitudeText).append(",");

            String bearingText = String.format(Locale.SIMPLIFIED_CHINESE, "%.5f",
                    point.bearing);
            if (bearingText.indexOf(".") > 0) {
                bearingText = bearingText.replaceAll("0+?$", "");
                bearingText = bearingText.replaceAll("[.]$", "");
            }
            sb.append(bearingText);

            // The separator goes only between points, never after the last one.
            if (it.hasNext()) {
                sb.append(";");
            }
        }
        sb.append(":").append(this.record.accuracy);
        return sb.toString();
    }

}
