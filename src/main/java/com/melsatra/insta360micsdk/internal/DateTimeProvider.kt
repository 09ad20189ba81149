package com.melsatra.insta360micsdk.internal

import java.util.Calendar

/** The phone's local date and time, as the time-sync command sends it. */
object DateTimeProvider {
    fun now(): DateTime {
        val c = Calendar.getInstance()
        return DateTime(
            c.get(Calendar.YEAR),
            c.get(Calendar.MONTH) + 1,
            c.get(Calendar.DAY_OF_MONTH),
            c.get(Calendar.HOUR_OF_DAY),
            c.get(Calendar.MINUTE),
            c.get(Calendar.SECOND),
            c.get(Calendar.MILLISECOND),
        )
    }
}

/** What the authorise call runs once it knows the device waits for the user's confirmation. */
typealias AuthWaitAction = suspend () -> Unit
