package com.melsatra.insta360micsdk.internal

/**
 * Kind of a file-data ACK from the device (byte 4 of the ACK body): go on, send again from seq,
 * pause, or resume after a pause.
 */
enum class AckType(@JvmField val value: Int) {
    NORMAL(0),
    RESEND(1),
    PAUSE(2),
    RESUME(3),
}
