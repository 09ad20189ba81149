package com.melsatra.insta360micsdk.internal

// Debug lines of the transfer/storage code go through the SDK logger (LoggerProxy) like every
// DeviceLogKt line.

internal fun micLog(tag: String, message: String) = DeviceLogKt.logTagged(tag, message)
