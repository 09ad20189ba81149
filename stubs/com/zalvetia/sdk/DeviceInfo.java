// Stand-in for the carrier one-key login SDK (com.zalvetia.sdk.DeviceInfo, not in the tree): the
// device identity the SDK sends (ANDROID_ID, an advertising-style secondary id derived from it, and
// the build's model, brand and OS version).
package com.zalvetia.sdk;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    private DeviceInfo() {}

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public String getDeviceIdentifier(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public String getSecondaryIdentifier(Context context) {
        String id = getDeviceIdentifier(context);
        if (id.isEmpty()) return "";
        return UUID.nameUUIDFromBytes((context.getPackageName() + id).getBytes(StandardCharsets.UTF_8)).toString();
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
