/*
 * Static helpers sending debug lines to LoggerProxy.INSTANCE.d.
 */
package com.melsatra.insta360micsdk.internal;

public abstract class DeviceLogKt {
    public static void logTagged(String tag, String message) {
        // A null tag is logged as an empty string.
        LoggerProxy.INSTANCE.d(tag == null ? "" : tag, message);
    }

    public static void logLazy(kotlin.jvm.functions.Function0 message) {
        LoggerProxy.INSTANCE.d("CommonDeviceAttributeSetRequestInfo", (String) message.invoke());
    }
}
