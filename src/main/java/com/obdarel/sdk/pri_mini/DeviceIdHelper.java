package com.obdarel.sdk.pri_mini;

import android.content.Context;

/**
 * The device token the overseas server gave at registration: kept in the preferences file
 * "obdarel_pri_device" (key "token") and in memory (cachedToken, also used without a context).
 */
public final class DeviceIdHelper {
    public static volatile String cachedToken;

    private DeviceIdHelper() {
    }

    public static String getDeviceId(Context context) {
        if (cachedToken == null && context != null) {
            cachedToken = context.getSharedPreferences("obdarel_pri_device", Context.MODE_PRIVATE).getString("token", null);
        }
        return cachedToken;
    }

    public static void persistToken(Context context, String token) {
        cachedToken = token;
        if (context != null) {
            context.getSharedPreferences("obdarel_pri_device", Context.MODE_PRIVATE).edit().putString("token", token).apply();
        }
    }
}
