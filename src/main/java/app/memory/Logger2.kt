package app.memory

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log

/**
 * The privacy monitor's logger: lines go to the Android log under the monitor's tag prefix; the
 * monitor's own work that must keep call order is posted to the main handler, its background work
 * to [getHandler] (one thread, started on first use).
 */
object Logger2 {
    private const val PREFIX = "PMonitor."

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private val workerHandler: Handler by lazy {
        val thread = HandlerThread("PMonitor-worker")
        thread.start()
        Handler(thread.looper)
    }

    @JvmStatic
    fun mainHandler(): Handler = mainHandler

    @JvmStatic
    fun getHandler(): Handler = workerHandler

    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun debug(tag: String?, msg: String?) {
        Log.d(PREFIX + tag, msg.toString())
    }

    @JvmStatic
    fun debug(tag: String?, msg: String?, t: Throwable?) {
        Log.d(PREFIX + tag, msg.toString(), t)
    }

    @JvmStatic
    fun d(tag: String, msg: String?) {
        Log.d(PREFIX + tag, msg.toString())
    }

    @JvmStatic
    fun info(tag: String?, msg: String?) {
        Log.i(PREFIX + tag, msg.toString())
    }

    @JvmStatic
    fun info(tag: String?, msg: String?, t: Throwable?) {
        Log.i(PREFIX + tag, msg.toString(), t)
    }

    @JvmStatic
    fun warn(tag: String?, msg: String?) {
        Log.w(PREFIX + tag, msg.toString())
    }

    @JvmStatic
    fun i(tag: String, msg: String?) {
        Log.i(PREFIX + tag, msg.toString())
    }

    @JvmStatic
    fun w(tag: String, msg: String?) {
        Log.w(PREFIX + tag, msg.toString())
    }

    @JvmStatic
    fun error(tag: String?, msg: String?, t: Throwable?) {
        Log.e(PREFIX + tag, msg.toString(), t)
    }

    @JvmStatic
    fun e(tag: String, msg: String?) {
        Log.e(PREFIX + tag, msg.toString())
    }

    @JvmStatic
    fun e(tag: String, msg: String?, t: Throwable?) {
        Log.e(PREFIX + tag, msg.toString(), t)
    }

    @JvmStatic
    fun logThrowable(tag: String?, msg: String?, t: Throwable?) {
        Log.w(PREFIX + tag, msg.toString(), t)
    }

    /** Whether the rule's decision lets the real API run: only the "normal" strategy does. */
    @JvmStatic
    fun shouldInvokeApi(result: com.tencent.qmethod.pandoraex.core.RuleResult?): Boolean =
        result != null && result.strategy == "normal"

    /** Whether the strategy answers from a kept value instead of the real call. */
    @JvmStatic
    fun shouldUseCache(strategy: String?): Boolean =
        strategy == "cache_only" || strategy == "cache" || strategy == "memory" || strategy == "storage"
}
