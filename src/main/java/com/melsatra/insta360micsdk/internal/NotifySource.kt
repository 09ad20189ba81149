package com.melsatra.insta360micsdk.internal

/** Where a device-info update came from, as the update log lines name it. */
enum class NotifySource {
    NOTIFY,
}
