package com.tencent.obdarel.sdk.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/**
 * The SDK's application context (set by the first SdkConfig, under this class's lock) and the
 * network type of the device: 0 Wi-Fi, 1 cellular, 2 other, -1 none or unknown; the battery
 * temperature in tenths of a degree (-1 when unknown).
 */
public final class StoreHolder {
    public static Context appContext;

    private StoreHolder() {
    }

    public static synchronized Context getAppContext() {
        return appContext;
    }

    public static synchronized Context getContext() {
        return appContext;
    }

    public static byte getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (caps == null) {
                return -1;
            }
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return 0;
            }
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return 1;
            }
            return 2;
        } catch (Throwable t) {
            return -1;
        }
    }

    public static int getBatteryTemperature(Context context) {
        try {
            Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            return battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
        } catch (Throwable t) {
            return -1;
        }
    }
}
