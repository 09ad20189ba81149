// Stand-in for DeviceInfoMonitor of Tencent's pandoraex privacy-monitor SDK, which no registry
// serves: each getter returns the android.os.Build field it monitors.
package com.tencent.qmethod.pandoraex.monitor;

import android.os.Build;

public final class DeviceInfoMonitor {
    private DeviceInfoMonitor() {
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
