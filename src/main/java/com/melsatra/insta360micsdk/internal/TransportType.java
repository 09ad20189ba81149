package com.melsatra.insta360micsdk.internal;

/**
 * The link a device is reached over; the mic SDK only speaks BLE.
 */
public enum TransportType {
    BLE
}
