/*
 * Runnable for the log uploader's background work, chosen by mode. Mode 0 restores tasks persisted
 * by KeepAliveScheduler and resumes them. Any other mode records an attempt, passing false, on the
 * uploader's rate limiter. Errors in either mode are printed and swallowed when
 * DebugFlags.debuggable is false, and rethrown otherwise.
 */
package app.logupload

import app.logging.DensityUtils
import app.support.KeepAliveScheduler
import debug.DebugFlags
import app.util2.CommonUtils

internal class TaskLoader(
    val manager: LogUploader,
    val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                try {
                    val loadResult = KeepAliveScheduler.loadTasks(manager.context, manager.config)
                    val tasks = loadResult.component1()
                    val badTasks = loadResult.component2()

                    // Dropped tasks are reported by themselves first, then the combined count
                    // follows. For example, 2 loaded and 1 dropped sends 529 listing the dropped
                    // one, then 528 with extra1 = 3.
                    DensityUtils.d("cylaza.upMgr", "loaded task loaded=${tasks.size} dropped=${badTasks.size}")

                    if (badTasks.isNotEmpty()) {
                        DiagHelper.sendReport(
                            529,
                            mapOf(
                                Pair("task_id", badTasks),
                                Pair("extra1", 1)
                            )
                        )
                    }

                    val totalCount = tasks.size + badTasks.size
                    if (totalCount > 0) {
                        DiagHelper.sendReport(528, mapOf(Pair("extra1", totalCount)))
                    }

                    if (tasks.isNotEmpty()) {
                        for (task in tasks) {
                            // Tasks are registered as pending before the network check, so the
                            // enqueue path in UploadRunnable skips them as duplicates even when
                            // they are not resumed now. A null taskKey throws here.
                            manager.pendingTasks[task.taskKey!!] = task
                        }

                        if (!CommonUtils.isNetworkAvailable(manager.context)) {
                            DensityUtils.d("cylaza.upMgr", "skip resume due to no network")
                        } else {
                            for (task in tasks) {
                                // Each resume counts as a retry and is saved before dispatch, so
                                // the stored count grows even if the upload never finishes.
                                task.retryCount++
                                KeepAliveScheduler.saveTask(task, manager.context, false)
                                LogUploader.dispatchUpload(manager, task)
                            }
                        }
                    }
                } catch (e: Throwable) {
                    if (DebugFlags.debuggable == false) {
                        e.printStackTrace()
                    } else {
                        throw e
                    }
                }
            }
            else -> {
                try {
                    val limiter = manager.rateLimiter
                    limiter.recordAttempt(false)
                } catch (e: Throwable) {
                    if (DebugFlags.debuggable == false) {
                        e.printStackTrace()
                    } else {
                        throw e
                    }
                }
            }
        }
    }
}
