package com.melsatra.insta360micsdk.internal;

/**
 * Returns a fixed display name when the input starts with TRC in any case, otherwise null, null
 * input included.
 */
public final class DeviceNameResolver {
    public String resolveDeviceName(String str) {
        if (str != null && kotlin.text.StringsKt.startsWith(str, "TRC", true)) {
            return "Example Mic Pro";
        }
        return null;
    }
}
