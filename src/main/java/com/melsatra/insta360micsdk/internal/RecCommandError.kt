package com.melsatra.insta360micsdk.internal

/**
 * Device result code of a record command (the status byte of the TX record-mode set reply): 0 is
 * success; the device's refusals are numbered in the order the facade's recording extension lists
 * them; a code no entry names, or a command that got no reply, gives UNKNOW.
 */
enum class RecCommandError(@JvmField val code: Int) {
    SUCCESS(0),
    PROHIBIT_RECORD(1),
    PROHIBIT_CAPTURE_PHOTO(2),
    PROHIBIT_REBOOT(3),
    TIMEOUT(4),
    LOW_BATTERY(5),
    LOW_TEMPERATURE(6),
    STORAGE_FULL(7),
    UNKNOW(-1),
}

/** The recording use case's name for the same codes. */
typealias RunningStateCode = RecCommandError
