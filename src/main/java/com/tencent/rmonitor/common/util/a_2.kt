package com.tencent.rmonitor.common.util

import android.content.Context
import app.config.ConfigManager2
import app.logupload.DiagHelper
import app.report.BusinessReportManager
import app.task5.TriggerBatchReportTask
import com.tencent.raft.standard.task.IRTask

/**
 * Runnable over a captured target; [kind] selects the body: 0 and 14 call a function, 11 restores
 * the saved log config of a ConfigManager2, 12 reports the log SDK's start in a process, 10 is
 * BusinessReportManager's flush: it hands a batch report task to the manager's task executor.
 */
class a_2 @JvmOverloads constructor(private val target: Any, private val kind: Int = 0) : Runnable {
    /** The captured target (read by TriggerBatchReportTask). */
    val c: Any get() = target

    override fun run() {
        when (kind) {
            10 -> {
                val manager = target as BusinessReportManager
                manager.env.tasks.startTask(
                    IRTask.TaskType.SIMPLE_TASK,
                    TriggerBatchReportTask(this, IRTask.Priority.NORMAL_PRIORITY)
                )
            }
            11 -> {
                val manager = target as ConfigManager2
                manager.configLoader.value.load(manager)
            }
            12 -> {
                val context = target as Context
                DiagHelper.sendReport(512, mapOf("extra1" to context.packageName))
            }
            else -> (target as () -> Any?).invoke()
        }
    }
}
