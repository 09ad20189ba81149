package com.tencent.callenia.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper

/**
 * Waits, after another app was started to open a file, for [activity] to come back: its resume
 * settles [callback] with "resumed"; [timeoutRunnable] (posted by the caller) settles it with
 * "timeout". The first of the two wins, and the watcher unregisters itself.
 */
class Watcher(
    val application: Application,
    val activity: Activity,
    val callback: (Any?) -> Any?,
) : Application.ActivityLifecycleCallbacks {
    val handler = Handler(Looper.getMainLooper())
    private var settled = false
    private var paused = false
    val timeoutRunnable = Runnable { settle("timeout") }

    private fun settle(reason: String) {
        if (settled) return
        settled = true
        handler.removeCallbacks(timeoutRunnable)
        application.unregisterActivityLifecycleCallbacks(this)
        callback(reason)
    }

    override fun onActivityPaused(a: Activity) {
        if (a === activity) paused = true
    }

    override fun onActivityResumed(a: Activity) {
        if (a === activity && paused) settle("resumed")
    }

    override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(a: Activity) {}
    override fun onActivityStopped(a: Activity) {}
    override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(a: Activity) {
        if (a === activity) settle("destroyed")
    }
}
