// Stand-in for the Honor push SDK (com.hihonor.push.sdk, vendor SDK, not served): the client of the Honor push service, another
// program on the device; its state (installed, the token it hands out) is set through the static
// fields by a test or the driver.
package com.hihonor.push.sdk;

import android.content.Context;
import android.os.Build;

public class HonorPushClient {
    /** Whether the Honor push service is on the device; null means: on Honor devices. */
    public static volatile Boolean serviceInstalled;
    /** The token the service hands out; null means it has none for this app. */
    public static volatile String serviceToken;

    private static final HonorPushClient INSTANCE = new HonorPushClient();
    private volatile boolean initialized;

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    public boolean checkSupportHonorPush(Context context) {
        Boolean installed = serviceInstalled;
        return installed != null ? installed : "honor".equalsIgnoreCase(Build.BRAND) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void init(Context context, boolean autoInitEnabled) {
        initialized = true;
    }

    public void getPushToken(HonorPushCallback<String> callback) {
        String token = serviceToken;
        if (!initialized) {
            callback.onFailure(8001001, "not initialized");
        } else if (token == null) {
            callback.onFailure(8002001, "no token");
        } else {
            callback.onSuccess(token);
        }
    }
}
