package com.melsatra.insta360micsdk.internal;

/**
 * Common device information a device-info GET or notify carries: device info, battery, storage.
 */
public enum CommonDeviceInfoAttribute {
    DEVICE_INFO,
    BATTERY_INFO,
    STORAGE_INFO
}
