package com.tencent.obdarel.sdk.base;

import android.content.Context;

/**
 * The device id the server assigned at registration: kept in the preferences file
 * "obdarel_device" (key "id") and in memory (cachedId, also used without a context).
 */
public final class IdStore {
    public static volatile String cachedId;

    private IdStore() {
    }

    public static String loadId(Context context) {
        if (cachedId == null && context != null) {
            cachedId = context.getSharedPreferences("obdarel_device", Context.MODE_PRIVATE).getString("id", null);
        }
        return cachedId;
    }

    public static void saveId(Context context, String id) {
        cachedId = id;
        if (context != null) {
            context.getSharedPreferences("obdarel_device", Context.MODE_PRIVATE).edit().putString("id", id).apply();
        }
    }
}
