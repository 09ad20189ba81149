// Stand-in for the location wrapper (R8 name p) of Tencent's pandoraex privacy-monitor SDK, which no
// registry serves: each call is the LocationManager / Location / LocationProvider call it monitors.
package com.tencent.qmethod.pandoraex.monitor;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;

public final class p {
    private p() {
    }

    @SuppressWarnings("MissingPermission")
    public static Location getLastKnownLocation(LocationManager manager, String provider) {
        return manager.getLastKnownLocation(provider);
    }

    @SuppressWarnings("MissingPermission")
    public static void requestLocationUpdates(LocationManager manager, String provider, long minTimeMs,
                                              float minDistanceM, LocationListener listener) {
        manager.requestLocationUpdates(provider, minTimeMs, minDistanceM, listener);
    }

    public static void removeUpdates(LocationManager manager, LocationListener listener) {
        manager.removeUpdates(listener);
    }

    public static double getLatitude(Location location) {
        return location.getLatitude();
    }

    public static double getLongitude(Location location) {
        return location.getLongitude();
    }

    public static boolean requiresCell(LocationProvider provider) {
        return provider.requiresCell();
    }

    public static boolean requiresNetwork(LocationProvider provider) {
        return provider.requiresNetwork();
    }

    public static boolean requiresSatellite(LocationProvider provider) {
        return provider.requiresSatellite();
    }
}
