package app.core2

import android.os.SystemClock

/**
 * The timings of one hub request: when it started, when each stage was reached (stage -> uptime
 * millis) and which stages failed. The progress step reads the stage times as [delegate] and the
 * failed stages as [extras].
 */
class CostTimer {
    @JvmField var startTime: Long = SystemClock.uptimeMillis()
    @JvmField val stageTimes = HashMap<Int, Long>()
    @JvmField val failedStages = HashSet<Int>()
    val delegate: HashMap<Int, Long> get() = stageTimes
    val extras: HashSet<Int> get() = failedStages
}
