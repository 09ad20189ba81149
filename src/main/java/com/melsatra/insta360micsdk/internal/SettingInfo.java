package com.melsatra.insta360micsdk.internal;

/**
 * Common parent of all setting values, so a setting slot can hold any of them or the unset marker.
 */
public abstract class SettingInfo {
    // Base type of the setting info values
}
