package com.landalia.sdk;

import android.os.Build;

/**
 * Device facts the SDK logs and keys its audio settings by.
 */
public final class BuildInfo {
    private BuildInfo() {
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getBuildRelease() {
        return Build.VERSION.RELEASE;
    }
}
