package app.task5

import android.os.SystemClock
import app.core.DownloadRequest
import app.util.GaldeRelUtils

/** Times one step of a request's chain: start() then stop() (or track()) logs the step's cost. */
class PatchConfig(val request: DownloadRequest) {
    private var startTime = 0L
    var cost = 0L
        private set

    fun start() {
        startTime = SystemClock.uptimeMillis()
    }

    fun stop() {
        cost = SystemClock.uptimeMillis() - startTime
        GaldeRelUtils.verbose("StepCost", "Res(${request.resId}) step cost $cost ms")
    }

    fun track() = stop()

    fun release() = stop()
}
