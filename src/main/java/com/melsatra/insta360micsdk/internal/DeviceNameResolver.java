package com.melsatra.insta360micsdk.internal;

import strings.StringUtils;

public final class DeviceNameResolver {
    public static String resolveDeviceName(String str) {
        // Prefix match ignores case, so "trc..." matches too; null or any other prefix returns
        // null.
        if (str != null && StringUtils.startsWith(str, "TRC", true)) {
            return "Example Mic Pro";
        }
        return null;
    }
}
