/*
 * transformDeviceName returns its argument unchanged, and the constructor keeps no reference to
 * the BindingSource it receives.
 */
package com.melsatra.insta360micsdk.internal;

public final class DeviceNameTransformer {

    public DeviceNameTransformer(BindingSource controller) {
    }

    public final String getDeviceType(int deviceTypeCode) {
        k3.c_2 deviceType = g6.a_2.a;
        return "";
    }

    public final String transformDeviceName(String deviceName) {
        return deviceName;
    }
}
