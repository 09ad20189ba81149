/*
 * Keeps a persisted count of consecutive failed uploads inside a six-hour window, stored in
 * private SharedPreferences. The constructor reloads the count and the last event time only when
 * the stored signature string matches the current window. recordAttempt updates both values and
 * writes them back.
 */
package app.logupload

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.TimeUnit

class UploadFuseLimiter(context: Context) {

    val windowMillis: Long = TimeUnit.HOURS.toMillis(6)
    /**
     * A stored signature string that differs from the one built from windowMillis discards the
     * saved counters. A value stored under one of these keys with a different type raises
     * ClassCastException, which also starts from zero.
     */
    val prefs: SharedPreferences = context.getSharedPreferences("cylaza_fuse_limiter", Context.MODE_PRIVATE)
    var events: Int = 0
    var lastEventTime: Long = 0

    init {
        try {
            val signature = "10/$windowMillis"
            if (signature == prefs.getString("upload_fuse_sign", null)) {
                events = prefs.getInt("upload_fuse_events", 0)
                lastEventTime = prefs.getLong("upload_fuse_time", 0L)
            } else {
                events = 0
                lastEventTime = 0L
            }
        } catch (e: ClassCastException) {
            events = 0
            lastEventTime = 0L
        }
    }

    /**
     * Success clears the count, returning early without a write when it is already zero. A failure
     * increments the count after first restarting it if the window has passed or the clock moved
     * backward. For example, a third failure seven hours after the second restarts the count at 1.
     * The write is asynchronous through apply.
     */
    fun recordAttempt(success: Boolean) {
        val currentTime = System.currentTimeMillis()
        if (success) {
            if (events == 0) {
                return
            }
            events = 0
            lastEventTime = currentTime
        } else {
            if (events > 0) {
                val resetEvents = lastEventTime > currentTime || lastEventTime + windowMillis <= currentTime
                if (resetEvents) {
                    events = 0
                    lastEventTime = currentTime
                }
            }
            events++
            lastEventTime = currentTime
        }
        prefs.edit()
            .putString("upload_fuse_sign", "10/$windowMillis")
            .putInt("upload_fuse_events", events)
            .putLong("upload_fuse_time", lastEventTime)
            .apply()
    }
}
