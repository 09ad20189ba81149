// Stand-in for the Qimei SDK's device-id helper (com.tencent.qimei.uin, not in the tree): the flag
// that tells whether the SDK's native library was loaded (set by U_2.f), and the id builders the
// identity suppliers use (MAC address of the first interface that has one; the secure id, a
// SHA-256 over ANDROID_ID and the package, or over the package and install time as fallback).
package com.tencent.qimei.uin;

import android.content.Context;
import android.provider.Settings;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;

public final class DeviceIdUtil {
    public static volatile boolean enabled;

    private DeviceIdUtil() {
    }

    public static String getMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (mac != null && mac.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        if (sb.length() > 0) sb.append(':');
                        sb.append(String.format("%02X", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static String buildSecureId(Context context) {
        if (context == null) return "";
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : sha256(androidId + "|" + context.getPackageName());
    }

    public static String buildSecureIdFallback(Context context) {
        if (context == null) return "";
        long installed = 0L;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception ignored) {
        }
        return sha256(context.getPackageName() + "|" + installed);
    }

    private static String sha256(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
