// Stand-in for the qmethod pandoraex privacy-call wrapper of the same name (Tencent SDK, not served):
// location reads and updates (LocationManager, Location, LocationProvider), under its R8 name.
package com.tencent.qmethod.pandoraex.monitor;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import java.util.List;

public class p {
    protected p() {
    }

    public static Location getLastKnownLocation(LocationManager lm, String provider) {
        return lm.getLastKnownLocation(provider);
    }

    public static void requestLocationUpdates(LocationManager lm, String provider, long minTimeMs,
                                              float minDistanceM, LocationListener listener) {
        lm.requestLocationUpdates(provider, minTimeMs, minDistanceM, listener);
    }

    public static void requestLocationUpdates(LocationManager lm, String provider, long minTimeMs,
                                              float minDistanceM, LocationListener listener,
                                              android.os.Looper looper) {
        lm.requestLocationUpdates(provider, minTimeMs, minDistanceM, listener, looper);
    }

    public static void removeUpdates(LocationManager lm, LocationListener listener) {
        lm.removeUpdates(listener);
    }

    public static double getLatitude(Location location) {
        return location.getLatitude();
    }

    public static double getLongitude(Location location) {
        return location.getLongitude();
    }

    public static float getAccuracy(Location location) {
        return location.getAccuracy();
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

    public static void startScan(BluetoothLeScanner scanner, List<ScanFilter> filters, ScanSettings settings,
                                 ScanCallback callback) {
        scanner.startScan(filters, settings, callback);
    }
}
