/*
 * Runs one step of a task's upload lifecycle against a LogUploader, chosen by mode: 0 drops the
 * task from the pending map and the saved store, 1 packs and uploads the logs, and any other value
 * registers the task, checks the network, persists it and dispatches it. pendingTasks, keyed by
 * taskKey, is shared between these steps and keeps a key from being uploaded twice at once.
 * Listener updates are posted to the uploader's main handler as ResultNotifier codes. In each mode
 * a Throwable is only printed when DebugFlags.debuggable is exactly false, and rethrown otherwise.
 */
package app.logupload

import android.os.SystemClock
import app.logging.DensityUtils
import app.support.KeepAliveScheduler
import debug.DebugFlags
import app.util2.CommonUtils
import com.tencent.tddiag.upload.UploadTask
import java.io.IOException

internal class UploadRunnable(
    val manager: LogUploader,
    val task: UploadTask,
    val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                try {
                    // The key is removed from memory first, so a delete failure still frees the
                    // key for new submissions.
                    manager.pendingTasks.remove(task.taskKey)
                    KeepAliveScheduler.deleteTask(task, manager.context)
                } catch (e: Throwable) {
                    if (DebugFlags.debuggable == false) {
                        e.printStackTrace()
                    } else {
                        throw e
                    }
                }
            }
            1 -> {
                try {
                    DensityUtils.d("cylaza.upMgr", "startUpload id=${task.taskKey}")

                    task.listener?.let { listener ->
                        manager.mainHandler.post(ResultNotifier(listener, 3))
                    }

                    // A task that already has a url counts as uploaded and goes straight to
                    // handleSuccess without packing.
                    if (!task.url.isNullOrEmpty()) {
                        DensityUtils.d("cylaza.upMgr", "url exist, already uploaded")
                        manager.handleSuccess(task)
                        return
                    }

                    val startTime = SystemClock.elapsedRealtime()
                    task.packStartTime = startTime

                    // Failure codes: 3 for an IOException while packing, 2 for an
                    // IllegalStateException, 5 when no log file results, 4 for a transfer error.
                    val file = try {
                        LogUploader.packLogs(manager, task)
                    } catch (e: IOException) {
                        manager.handleFailure(task, 3, e.message.toString())
                        return
                    } catch (e: IllegalStateException) {
                        manager.handleFailure(task, 2, e.message.toString())
                        return
                    }

                    if (file == null) {
                        manager.handleFailure(task, 5, "no log")
                        return
                    }

                    // Packing is reported successful before any upload step runs.
                    DiagHelper.reportPackResult(true, task, 0, "")

                    KeepAliveScheduler.isWithinLimit(task, manager.config)
                    // no check hook is ever set, so a present value cannot be used as one
                    if (manager.initState != null) {
                        throw ClassCastException()
                    }
                    if (CommonUtils.isNetworkMetered(manager.context) && manager.initOptions != null) {
                        throw ClassCastException()
                    }

                    // The start time is taken before prepareUpload, so it includes preparation;
                    // when prepareUpload returns false nothing more happens here.
                    task.uploadStartTime = SystemClock.elapsedRealtime()
                    if (LogUploader.prepareUpload(manager, task)) {
                        try {
                            LogUploader.uploadFile(manager, task, file)
                        } catch (e: IOException) {
                            manager.handleFailure(task, 4, e.toString())
                        }
                    }
                } catch (e: Throwable) {
                    if (DebugFlags.debuggable == false) {
                        e.printStackTrace()
                        // Any other error fails the task like a transfer error, so it is not left pending.
                        manager.handleFailure(task, 4, e.toString())
                    } else {
                        throw e
                    }
                }
            }
            else -> {
                try {
                    // prepareTask runs before the key lookup below, which reads taskKey and
                    // asserts it non-null when storing.
                    KeepAliveScheduler.prepareTask(task)

                    // A duplicate key only notifies the listener with code 4; the task is neither
                    // stored nor uploaded.
                    if (manager.pendingTasks.containsKey(task.taskKey)) {
                        DensityUtils.d("cylaza.upMgr", "skip exist upload task id=${task.taskKey}")

                        task.listener?.let { listener ->
                            manager.mainHandler.post(ResultNotifier(listener, 4))
                        }
                    } else {
                        manager.pendingTasks[task.taskKey!!] = task

                        if (!CommonUtils.isNetworkAvailable(manager.context)) {
                            DensityUtils.d("cylaza.upMgr", "can not upload due to no network")

                            task.listener?.let { listener ->
                                manager.mainHandler.post(ResultNotifier(listener, 5))
                            }

                            // With no network a task with retryCount below 3 and retry allowed is
                            // saved for later; at 3 it is removed, so a later submission with that
                            // key is not skipped as a duplicate.
                            if (task.retryCount < 3 && !task.disableAsyncRetry) {
                                DensityUtils.d("cylaza.upMgr", "save for retry")
                                KeepAliveScheduler.saveTask(task, manager.context, false)
                            } else {
                                manager.pendingTasks.remove(task.taskKey)
                            }
                        } else {
                            // With network the count restarts at 1, and the task is saved before
                            // dispatch so a stored copy exists while it uploads.
                            task.retryCount = 1
                            KeepAliveScheduler.saveTask(task, manager.context, false)
                            LogUploader.dispatchUpload(manager, task)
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
        }
    }
}
