/*
 * Packet for a failed device command, with its source (DEVICE_COMMAND by default) and an optional
 * cause.
 */
package com.melsatra.insta360micsdk.internal

internal data class DeviceCommandFailure(
    val source: ErrorSource = ErrorSource.DEVICE_COMMAND,
    val cause: Throwable?,
) : BlePacket() {
    override fun toString(): String = "Failure(source=$source, cause=$cause)"
}
