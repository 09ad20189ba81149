/*
 * Bridges a Flutter method channel to the Mars xlog native logger. Dart calls open, write, flush
 * and close, and each call is dispatched on a background task queue to a handler that calls into
 * Xlog and answers the result. The opened flag gates writes and flushes, and the memory-trim
 * listener and the exit-info sink read it to choose between xlog and logcat. Attaching to the
 * engine registers that listener and detaching unregisters it, while open also triggers the report
 * of past process exits. Writes that carry a Dart timestamp get a time prefix and a lag figure,
 * and lagged writes feed a throttled backlog summary.
 */
package app.xlog

import android.content.Context
import android.os.Build
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.util.Log
import com.tencent.mars.xlog.Xlog
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMethodCodec
import java.util.Calendar

class XlogPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private lateinit var channel: MethodChannel
    private var context: Context? = null

    /// 跨线程读写, 需保证可见性.
    @Volatile
    var opened: Boolean = false

    /// 防止重复 registerComponentCallbacks;
    /// 用这个标志确保 plugin 一次 attach 周期内 register/unregister 严格配对.
    @Volatile
    private var callbacksRegistered: Boolean = false

    /**
     * Kept so that detach can unregister the same instance that attach registered.
     */
    private var memoryListener: MemoryTrimListener? = null

    /// backlog 节流: 5s 窗口内累积 lagged 条数 + maxLagMs, 只输出一条诊断.
    private var lagCount: Int = 0

    /**
     * maxLagMs and lagCount accumulate from the last backlog summary and are reset to zero each
     * time one is written.
     */
    private var maxLagMs: Long = 0L

    /**
     * Holds the elapsedRealtime of the last backlog summary. Starting at 0 means the first lagged
     * write emits a summary at once, provided at least five seconds have passed since boot.
     */
    private var lastBacklogLogMs: Long = 0L

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        // The background task queue makes handler calls run off the platform thread. Native writes
        // and flushes, and the SharedPreferences and exit-history reads in open, therefore do not
        // block the UI.
        val ch = MethodChannel(
            binding.binaryMessenger,
            "callenia_xlog",
            StandardMethodCodec.INSTANCE,
            binding.binaryMessenger.makeBackgroundTaskQueue(),
        )
        ch.setMethodCallHandler(this)
        channel = ch
        registerMemoryListener(binding.applicationContext)
    }

    private fun registerMemoryListener(appContext: Context) {
        // Guards against a second registration if attach runs again without a detach in between.
        if (callbacksRegistered) {
            return
        }
        val listener = MemoryTrimListener(appContext, this)
        appContext.registerComponentCallbacks(listener)
        memoryListener = listener
        callbacksRegistered = true
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        // 引擎销毁时解除注册, 释放 context 引用.
        val c = context
        val listener = memoryListener
        if (c != null && listener != null) {
            try {
                c.unregisterComponentCallbacks(listener)
            } catch (t: Throwable) {
                // unregister throw 也吞, 这是清理路径.
            }
        }
        memoryListener = null
        // Cleared even when unregistering threw, so the next attach registers a fresh listener.
        callbacksRegistered = false
        context = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // 任何异常都以 error 回给 Dart, 不让 Dart 端 await 悬挂.
        try {
            when (call.method) {
                "open" -> handleOpen(call, result)
                "close" -> handleClose(result)
                "write" -> handleWrite(call, result)
                "flush" -> handleFlush(call, result)
                "setExitFingerprint" -> handleSetExitFingerprint(call, result)
                "setMaxFileSize" -> handleSetMaxFileSize(call, result)
                "setMaxAliveDuration" -> handleSetMaxAliveDuration(call, result)
                else -> result.notImplemented()
            }
        } catch (t: Throwable) {
            Log.e("CalleniaXlog", "onMethodCall ${call.method} failed: ${t.message}", t)
            // The error carries the code XLOG_ERROR, the exception message, and the stack trace as
            // details.
            result.error("XLOG_ERROR", t.message, t.stackTraceToString())
        }
    }

    private fun handleOpen(call: MethodCall, result: MethodChannel.Result) {
        val level = call.argument<Int>("level") ?: 0
        val cacheDir = call.argument<String>("cacheDir") ?: ""
        val logDir = call.argument<String>("logDir") ?: ""
        val namePrefix = call.argument<String>("namePrefix") ?: "callenia"
        val consoleLogOpen = call.argument<Boolean>("consoleLogOpen") ?: false
        val pubKey = call.argument<String>("pubKey") ?: ""
        // Missing arguments fall back to empty directories and key, level 0 and the callenia
        // prefix.
        Xlog.open(
            true,
            level,
            1,
            cacheDir,
            logDir,
            namePrefix,
            pubKey,
        )
        if (consoleLogOpen) {
            Xlog().setConsoleLogOpen(0L, true)
        }
        // opened is set before answering and before the exit report. This sends the report's lines
        // to xlog and lets Dart's await finish without waiting on the exit history.
        opened = true
        result.success(null)

        // 上次退出原因摘要 (Android 11+ 走, <11 跳过). 幂等: 只上报 last_reported_ts 以后的记录.
        val c = context ?: return
        // 读取失败只写一条日志, 不影响 open 结果.
        val sink = ProbeLog(this)
        // getHistoricalProcessExitReasons exists only from API 30 (R), so older devices skip the
        // report.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                ExitInfoReporter.reportExitInfo(c, sink)
            } catch (t: Throwable) {
                sink.invoke(
                    3, "ExitInfo",
                    "read exit reasons failed: ${t.javaClass.simpleName} ${t.message}"
                )
            }
        }
    }

    /// 把会话摘要字符串持久化, 供退出原因与内存诊断日志附带.
    private fun handleSetExitFingerprint(call: MethodCall, result: MethodChannel.Result) {
        val fields = call.argument<String>("fields") ?: ""
        val c = context
        // A blank or missing value leaves the stored fingerprint untouched. A longer one is cut to
        // its first 500 characters.
        if (c != null && !fields.isBlank()) {
            c.getSharedPreferences("callenia_xlog_exit_info", android.content.Context.MODE_PRIVATE)
                .edit()
                .putString("session_fingerprint", fields.take(500))
                .apply()
        }
        result.success(null)
    }

    // 这两个 method 保留为 no-op, 直接返回成功, 不打 unimplemented.
    private fun handleSetMaxFileSize(@Suppress("UNUSED_PARAMETER") call: MethodCall, result: MethodChannel.Result) {
        result.success(null)
    }

    private fun handleSetMaxAliveDuration(@Suppress("UNUSED_PARAMETER") call: MethodCall, result: MethodChannel.Result) {
        result.success(null)
    }

    private fun handleClose(result: MethodChannel.Result) {
        if (!opened) {
            result.success(null)
            return
        }
        Xlog().appenderClose()
        opened = false
        result.success(null)
    }

    private fun handleWrite(call: MethodCall, result: MethodChannel.Result) {
        if (!opened) {
            // 未 open 时直接丢弃.
            result.success(null)
            return
        }
        // When an argument is missing, the defaults are level 2, an empty tag and an empty
        // message.
        val level = call.argument<Int>("level") ?: 2
        val tag = call.argument<String>("tag") ?: ""
        val msg = call.argument<String>("msg") ?: ""
        // ts 是 Dart 端记录的 epoch ms; 缺省或 <=0 时不带 lag 与时间前缀.
        val tsMs = call.argument<Number>("ts")?.toLong()
        if (tsMs == null || tsMs <= 0L) {
            writeNative(level, 0, tag, msg, "")
        } else {
            val now = System.currentTimeMillis()
            val lag = now - tsMs
            // A timestamp ahead of the device clock would give a negative lag, so it is clamped to
            // 0.
            val effectiveLag = if (lag < 0L) 0L else lag
            // 每行附带 d=HH:mm:ss.SSS, 即 Dart 端的原始时间.
            val cal = calendar
            cal.timeInMillis = tsMs
            val sb = StringBuilder(14)
            sb.append("d=")
            XlogPlugin.Companion.appendPadded(sb, cal.get(java.util.Calendar.HOUR_OF_DAY), 2)
            sb.append(':')
            XlogPlugin.Companion.appendPadded(sb, cal.get(java.util.Calendar.MINUTE), 2)
            sb.append(':')
            XlogPlugin.Companion.appendPadded(sb, cal.get(java.util.Calendar.SECOND), 2)
            sb.append('.')
            XlogPlugin.Companion.appendPadded(sb, cal.get(java.util.Calendar.MILLISECOND), 3)
            val ts = sb.toString()
            // Lag is clamped to Int.MAX_VALUE ms, about 24.8 days, so it fits the native line
            // field.
            writeNative(level, effectiveLag.coerceAtMost(Int.MAX_VALUE.toLong()).toInt(), tag, msg, ts)
            // backlog 判定阈值 1s: lag 达到阈值即累积计数, 5s 窗口输出一条诊断.
            if (effectiveLag >= 1000L) {
                lagCount++
                if (effectiveLag > maxLagMs) maxLagMs = effectiveLag
                val nowElapsedMs = SystemClock.elapsedRealtime()
                // Only a lagged write can emit the summary. For example, lags of 1200, 3000 and
                // 1500 ms arriving within five seconds of the last summary are only counted. The
                // next lagged write after the window then logs lagged=4, with maxLagMs=3000 if its
                // own lag is smaller.
                if (nowElapsedMs - lastBacklogLogMs >= 5000L) {
                    lastBacklogLogMs = nowElapsedMs
                    val stats = lagCount
                    val maxLag = maxLagMs
                    val backlog = "[XlogBacklog] lagged=" + stats + " maxLagMs=" + maxLag + " thresholdMs=1000"
                    writeNative(3, 0, "XlogBacklog", backlog, "")
                    lagCount = 0
                    maxLagMs = 0L
                }
            }
        }
        result.success(null)
    }

    private fun handleFlush(call: MethodCall, result: MethodChannel.Result) {
        // 带 traceId 时把排队耗时与 native flush 耗时一并回给 Dart,
        // 用于区分队列延迟与 appenderFlush 自身的耗时.
        val traceId = call.argument<String>("traceId")?.takeIf { it.matches(Regex("[a-zA-Z0-9-]{1,64}")) }
        // A missing traceId, or one that is not 1 to 64 letters, digits or dashes, takes the plain
        // path: flush if open, then answer null.
        if (traceId == null) {
            if (opened) Xlog().appenderFlush(0L, call.argument<Boolean>("isSync") ?: true)
            result.success(null)
            return
        }

        val requestedAtMs = call.argument<Number>("requestedAtMs")?.toLong()
        // Wall-clock gap between the Dart request and this handler running; null when
        // requestedAtMs was not sent.
        val queueDelayWallMs = requestedAtMs?.let { System.currentTimeMillis() - it }
        // When not open, the answer leaves out nativeFlushMs, so Dart can tell that nothing was
        // flushed.
        if (!opened) {
            result.success(
                mapOf(
                    "opened" to false,
                    "queueDelayWallMs" to queueDelayWallMs,
                )
            )
            return
        }

        val sync = call.argument<Boolean>("isSync") ?: true
        try {
            // The begin marker is written before the timer starts, so its cost is not counted in
            // nativeFlushMs.
            writeNative(
                2,
                0,
                "LogExport",
                "id=$traceId native_flush_begin queueDelayWallMs=$queueDelayWallMs sync=$sync",
                "",
            )
        } catch (t: Throwable) {
            // 诊断日志失败不影响 flush.
        }
        val nativeStartAtMs = SystemClock.elapsedRealtime()
        Xlog().appenderFlush(0L, sync)
        val nativeFlushMs = SystemClock.elapsedRealtime() - nativeStartAtMs
        result.success(
            mapOf(
                "opened" to true,
                "queueDelayWallMs" to queueDelayWallMs,
                "nativeFlushMs" to nativeFlushMs,
            )
        )
    }

    /// write 时用于把 ts 拆成时分秒毫秒.
    private val calendar: Calendar = Calendar.getInstance()

    companion object {
        @JvmStatic
        fun appendPadded(sb: StringBuilder, value: Int, width: Int) {
            val s = value.toString()
            var i = s.length
            while (i < width) {
                sb.append('0')
                i++
            }
            sb.append(s)
        }

        /// lagMs 写入 line 字段, timePrefix 写入 funcname 字段.
        @JvmStatic
        fun writeNative(level: Int, lagMs: Int, tag: String, msg: String, timePrefix: String) {
            // The file name is always empty. The current pid, the calling thread's id and the main
            // looper's thread id are passed alongside the message.
            Xlog.logWrite2(
                level,
                tag,
                "",
                timePrefix,
                lagMs,
                Process.myPid(),
                Thread.currentThread().id,
                Looper.getMainLooper().thread.id,
                msg,
            )
        }
    }

    /**
     * When not open, level 3 and above become logcat warnings and lower levels become info
     * messages.
     */
    private class ProbeLog(
        private val plugin: XlogPlugin,
    ) : (Int, String, String) -> Unit {
        override fun invoke(level: Int, tag: String, message: String) {
            // ExitInfoReporter 的日志出口: 已 open 时写 xlog, 否则写 logcat.
            try {
                when {
                    plugin.opened -> {
                        XlogPlugin.writeNative(level, 0, tag, message, "")
                    }
                    level >= 3 -> {
                        Log.w(tag, message)
                    }
                    else -> {
                        Log.i(tag, message)
                    }
                }
            } catch (t: Throwable) {
                // 写入失败时退回 logcat.
                Log.w(tag, message)
            }
        }
    }
}
