package com.tencent.obdarel.sdk.base;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Helpers of the device record: a fresh random id per call, and system properties read through
 * android.os.SystemProperties ("" when unreadable), and the last error the SDK recorded.
 */
public final class ErrorHolder {
    public static final AtomicReference errorRef = new AtomicReference();

    private ErrorHolder() {
    }

    public static String generateId() {
        return UUID.randomUUID().toString();
    }

    public static String getSystemProperty(String key) {
        try {
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : (String) value;
        } catch (Throwable t) {
            return "";
        }
    }
}
