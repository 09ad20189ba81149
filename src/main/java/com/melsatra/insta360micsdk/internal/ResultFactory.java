/*
 * Builds GattFailure values. The second overload takes an int mask in place of a GATT status.
 */
package com.melsatra.insta360micsdk.internal;

public final class ResultFactory {
    public static GattFailure failure(BleConnectError error, Exception cause, Integer gattStatus) {
        return new GattFailure(error, cause, gattStatus);
    }

    public static GattFailure failure(BleConnectError error, Exception cause, int mask) {
        // When bit 1 (value 2) of mask is set, the cause is dropped. This overload always passes a
        // null GATT status.
        Exception actualCause = (mask & 2) != 0 ? null : cause;
        return new GattFailure(error, actualCause, null);
    }
}
