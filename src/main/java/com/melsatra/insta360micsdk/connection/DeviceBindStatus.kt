package com.melsatra.insta360micsdk.connection

/** Whether the device is bound to an account, as its bind info reports. */
enum class DeviceBindStatus {
    UNBOUND,
    PRE_BOUND,
    BOUND,
    UNKNOWN,
}
