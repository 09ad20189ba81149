/*
 * Runs one of several unrelated background jobs, chosen by the integer id fixed at construction,
 * so one Runnable type can be posted for each job. Ids 0 through 9 each map to one job, such as
 * emoji loading inside a trace section, trimming cached requests under the cache lock, refreshing
 * or reporting receiver monitoring under its lock, and lifecycle notification. Any other id
 * flushes the diagnostic log.
 */
package app.task4

import android.os.Trace
import app.cache.CacheBucket
import app.cache.CacheRequest
import app.cleanup.CleanupHandler
import app.core.AppGlobals
import app.emoji.EmojiLoader
import app.logupload.CylaZa as DiagLogger
import app.memory.CacheStore
import receivermonitor.ReceiverMonitorHelper as ReceiverMonitor
import scheduler.Scheduler
import app.state.AppStateHolder
import app.state.RightlyNotifier
import app.util.AppUtils
import com.tencent.bugly.agent.GameAgent
import com.tencent.rmonitor.RMonitor
import com.tencent.rmonitor.metrics.memory.MemQuantileReporter

class BackgroundTask(@JvmField val taskId: Int) : Runnable {

    override fun run() {
        when (taskId) {
            0 -> AppGlobals.context
            1 -> {
                try {
                    // The finally block ends the trace section even if loading throws, so every
                    // begin is matched by an end.
                    Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run")
                    if (EmojiLoader.instance != null) {
                        EmojiLoader.get().load()
                    }
                } finally {
                    Trace.endSection()
                }
            }
            2 -> {
                val lock = CacheStore.lock
                synchronized(lock) {
                    CacheStore.buckets.entries.forEach {
                        val bucket = it.value as CacheBucket
                        val size = bucket.requests.size
                        // A bucket with more than one request has every request released and
                        // removed, so a bucket of 3 ends up empty.
                        if (size > 1) {
                            val iter = bucket.requests.entries.iterator()
                            while (iter.hasNext()) {
                                CacheStore.release(iter.next().value as CacheRequest)
                                // Removing through the iterator is the supported way to change the
                                // map while walking it.
                                iter.remove()
                            }
                        } else if (size == 1) {
                            val iter = bucket.requests.entries.iterator()
                            while (iter.hasNext()) {
                                val req = iter.next().value as CacheRequest
                                if (req.useCount > 1) {
                                    CacheStore.release(req)
                                    iter.remove()
                                }
                            }
                        }
                    }
                }
                // Queues the cleanup task to run again after 300000 ms, which is five minutes,
                // once the lock has been released.
                Scheduler.schedule(CacheStore.cleanupTask, 300000L)
            }
            3 -> {
                val lock = ReceiverMonitor.lock
                synchronized(lock) {
                    ReceiverMonitor.receivers.keys.forEach {
                        // Each receiver key is refreshed with false while the monitor lock is
                        // held, so other code that takes the same lock cannot change the map
                        // meanwhile.
                        ReceiverMonitor.refresh(it, false)
                    }
                }
            }
            4 -> {
                // Reporting is skipped once the stopped flag is set. The map and both counts are
                // read under the lock, so the report sees them together.
                if (!ReceiverMonitor.stopped.get()) {
                    val lock = ReceiverMonitor.lock
                    synchronized(lock) {
                        ReceiverMonitor.reporter.report(
                            "func_receiver_monitor",
                            arrayOf(
                                ReceiverMonitor.receivers,
                                ReceiverMonitor.stats.active,
                                ReceiverMonitor.stats.total,
                            ),
                        )
                    }
                }
            }
            5 -> GameAgent.exitApplication()
            6 -> RMonitor.abolish()
            7 -> CleanupHandler.instance.execute()
            8 -> MemQuantileReporter.getInstance().reportQuantileEvent()
            9 -> {
                // runCatching catches any throwable from globalNotify, so it is logged with its
                // message instead of escaping run.
                val et = runCatching { RightlyNotifier.globalNotify() }.exceptionOrNull()
                if (et != null) {
                    AppStateHolder.logger.error("ActivityLifeCycleObserver", "globalNotify fail, " + et.message, et)
                }
            }
            else -> try {
                DiagLogger.loggerAdapter.flushLog()
            } catch (et: Throwable) {
                // Any debug value other than false rethrows the error. Only when debug is false is
                // the stack trace printed and the job ends quietly.
                if (AppUtils.debug != false) {
                    throw et
                }
                et.printStackTrace()
            }
        }
    }
}
