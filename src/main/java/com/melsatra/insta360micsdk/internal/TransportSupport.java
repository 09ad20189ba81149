/*
 * Answers true for every argument, because the device info it receives is never read.
 */
package com.melsatra.insta360micsdk.internal;

public abstract class TransportSupport {
    public static final boolean supportsBle(TrcDeviceInfo trcDeviceInfo) {
        TransportType transportType = TransportType.BLE;
        return true;
    }
}
