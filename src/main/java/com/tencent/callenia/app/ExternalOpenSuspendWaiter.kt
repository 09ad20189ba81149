package com.tencent.callenia.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log

/**
 * Waits for the [host] activity to leave after an external open and reports how it settled.
 *
 * Settle reasons:
 *
 * - `stopped`                  Host stopped and is not finishing.
 * - `destroyed`                Host destroyed.
 * - `returned-without-leaving` Host resumed again after a pause.
 * - `safety-timer-no-pause`    [delayedCheck] ran before any pause.
 * - `pause-timeout`            [pauseTimeout] ran after the first pause.
 */
class ExternalOpenSuspendWaiter(
    val application: Application,
    val host: Activity,
    val onSettled: (reason: String) -> Unit
) : Application.ActivityLifecycleCallbacks {

    /**
     * Once true, every callback and timer is ignored, so onSettled runs at most once.
     */
    var settled: Boolean = false
    val handler: Handler = Handler(Looper.getMainLooper())

    val delayedCheck = Runnable {
        if (!settled) {
            settle("safety-timer-no-pause")
        }
    }

    val pauseTimeout = Runnable {
        if (!settled) {
            settle("pause-timeout")
        }
    }

    var pausedOnce = false

    fun settle(reason: String) {
        if (settled) return
        settled = true
        handler.removeCallbacks(delayedCheck)
        handler.removeCallbacks(pauseTimeout)
        try {
            // Unregistering first keeps the callback from running again while onSettled executes.
            application.unregisterActivityLifecycleCallbacks(this)
        } catch (e: Exception) {
            Log.w("ExternalOpenSuspendWaiter", "unregisterActivityLifecycleCallbacks failed", e)
        }
        Log.i("ExternalOpenSuspendWaiter", "settled reason=$reason")
        onSettled(reason)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    /**
     * Only the first pause starts the timeout; later pauses do not restart it, so settling happens
     * at most 10s after the first pause.
     */
    override fun onActivityPaused(activity: Activity) {
        // Only react to the host activity.
        if (activity !== host || settled) return
        // First pause: stop the safety timer and start the pause timeout.
        if (!pausedOnce) {
            pausedOnce = true
            handler.removeCallbacks(delayedCheck)
            handler.postDelayed(pauseTimeout, PAUSE_TIMEOUT_MS.toLong())
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (activity !== host || settled) return
        // Deferred to the next message loop.
        handler.post {
            if (settled) return@post
            val hostFinishing = host.isFinishing
            if (hostFinishing) return@post
            settle("stopped")
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity !== host || settled) return
        // A resume before any pause is ignored, since the host may be resuming right after
        // registration.
        if (pausedOnce) {
            settle("returned-without-leaving")
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity !== host || settled) return
        settle("destroyed")
    }

    companion object {
        /** Delay after the first pause before [pauseTimeout] runs. */
        private const val PAUSE_TIMEOUT_MS = 10_000
    }
}
