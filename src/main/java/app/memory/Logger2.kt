package app.memory

import android.os.Handler
import android.os.HandlerThread
import android.util.Log

/**
 * The privacy monitor's log and its worker thread: lines go to logcat by tag; [getHandler] runs
 * the monitor's background work (one thread, started on first use).
 */
object Logger2 {
    private val workerHandler: Handler by lazy {
        val thread = HandlerThread("PMonitor-worker")
        thread.start()
        Handler(thread.looper)
    }

    @JvmStatic
    fun getHandler(): Handler = workerHandler

    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}
