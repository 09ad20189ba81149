package com.melsatra.insta360micsdk.internal;

/**
 * RX attributes a device-info attribute GET can ask for (DeviceAttributeFactory maps CommandType to them).
 */
public enum RxAttribute {
    CHANNEL_MODE,
    MONITOR_VOLUME,
    RX_GAIN,
    SYNC_CAMERA_POWER,
    AUTO_POWER_OFF,
    RX_COMMON_ATTRIBUTE,
    TIME_CODE_RESET,
    TIME_CODE_STATUS
}
