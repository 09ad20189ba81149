/*
 * Stack-trace formatting and a device-maker check.
 */
package com.landalia.sdk;

import android.os.Build;
import android.util.Log;

/**
 * Small helpers of the LandaLia SDK.
 */
public final class LandaLiaUtil {
    private LandaLiaUtil() {
    }

    public static String getStackTraceString(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }

    /**
     * Case-insensitive match on either of two maker names; a null manufacturer gives false.
     */
    public static boolean isHuaWei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
