@file:JvmName("DeviceLogging")

package com.melsatra.insta360micsdk.internal

/** Kotlin callers' form of [DeviceLogKt.logTagged]: one SDK log line under [tag]. */
internal fun logTagged(tag: String?, message: String) {
    DeviceLogKt.logTagged(tag, message)
}

/** A debug line of the SDK log, the same sink as [logTagged]. */
internal fun logDebug(tag: String, message: String) {
    DeviceLogKt.logTagged(tag, message)
}
