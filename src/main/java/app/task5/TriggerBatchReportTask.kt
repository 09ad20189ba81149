/*
 * Runs either a plain block or one batch upload of stored report events, depending on which
 * constructor built the task. The batch path first claims the manager's running flag so
 * overlapping runs exit early. It then reads up to maxBatchSize events from storage, skipping the
 * config key, and drops events retried too often. Each remaining event's stored retry count is
 * bumped before a signed ReportRequest is built and handed to a network task. The running flag is
 * cleared here only when nothing is left to send; when a request is started, this method leaves it
 * set.
 */
package app.task5

import app.callback.DoUploadCallback
import app.log.LogTag
import app.report.BusinessReportManager
import app.report.BusinessReportTask
import app.report.ReportRequest
import app.report.StoredConfigReader
import app.text.ByteFormatter
import com.tencent.raft.standard.task.IRTask

class TriggerBatchReportTask : IRTask.Task {
    // 0: runs the wrapped block, 1: triggers a batch report
    val kind: Int
    /**
     * Holds the block when kind is 0 and the holder when kind is 1; run casts it according to
     * kind, so the two must always match.
     */
    val payload: Any

    constructor(block: () -> Unit, name: String, priority: IRTask.Priority) : super(name, priority) {
        kind = 0
        payload = block
    }

    constructor(holder: com.tencent.rmonitor.common.util.a_2, priority: IRTask.Priority) : super(
        "triggerBatchReport",
        priority
    ) {
        kind = 1
        payload = holder
    }

    override fun run() {
        // Any kind other than 0 takes the batch-report path.
        when (kind) {
            0 -> {
                (payload as Function0<*>).invoke()
                return
            }
            else -> {
                //报告文件是否正在reported
                val ds = payload as com.tencent.rmonitor.common.util.a_2
                val ds2 = ds.c as BusinessReportManager
                // The flag is checked and set in two separate steps, so only this flag keeps two
                // batches from running at once.
                if (ds2.running) {
                    ds2.session.apply {
                        logger?.log(
                            LogTag.build("GarlaRia_BRManager", tag),
                            "triggerBatchReport return for last task not finish ",
                            report = true
                        )
                    }
                    return
                } else {
                    ds2.running = true
                }
                val currentLimit = ds2.reportConfig.maxBatchSize

                // A null key array counts as no keys. Keys whose findEvent result is null are
                // skipped, and take runs after that filter, so the limit counts decoded events
                // only. For example, maxBatchSize 2 with keys config, a, b, c decodes at most a
                // and b; dropping a retried event then leaves a smaller batch that is not
                // refilled.
                val mutableList = ds2.storage.allKeys()?.toList() ?: emptyList<String>()
                val reduce =
                    mutableList.asSequence().filter { it != ds2.configKey }.map { StoredConfigReader(ds2, 1).findEvent(it) }
                        .filterNotNull().take(currentLimit)
                // events that were already retried five times are dropped from storage
                val currentReportList = ArrayList(reduce.toCollection(ArrayList()).filter {
                    if (it.retryCount >= 5) {
                        ds2.storage.remove(it.eventUuid)
                        false
                    } else {
                        true
                    }
                })
                // When nothing is sent, the flag is released. rescheduleFlush is called at most
                // once, and only if some non-config key is still stored, so leftover entries get
                // another attempt.
                if (currentReportList.isEmpty()) {
                    ds2.running = false
                    ds2.session.logger?.log(
                        LogTag.build("GarlaRia_BRManager", ds2.session.tag),
                        "triggerBatchReport return for empty events ",
                        report = true
                    )
                    (ds2.storage.allKeys() ?: emptyArray()).forEach { key ->
                        if (key != ds2.configKey) {
                            ds2.rescheduleFlush()
                            return
                        }
                    }
                    return
                }

                val desc = currentReportList.joinToString(", ") { it.eventName }
                ds2.session.logger?.log(
                    LogTag.build("GarlaRia_BRManager", ds2.session.tag),
                    "Starting batch report for events: $desc",
                    report = true
                )

                // Retry counts are raised in storage before the upload starts, so an upload that
                // never completes still counts as an attempt. Each copy overwrites the entry under
                // its eventUuid.
                currentReportList.forEach {
                    val dupWithRetryCount = it.copy()
                    dupWithRetryCount.retryCount++
                    ds2.storage.putString(dupWithRetryCount.eventUuid, dupWithRetryCount.toJson().toString())
                }
                // The callback receives the manager and the same event list that the request
                // carries as messages.
                val transform = DoUploadCallback(ds2, currentReportList)
                val request = ds2.session.run {
                    val name = this.tag
                    this.logger?.log(LogTag.build("BusinessReportRequest", name), "createRequest ", report = true)
                    val tempReportRequest = ReportRequest()
                    tempReportRequest.appId = appId
                    // clientTime is in milliseconds; the sign below divides it by 1000.
                    tempReportRequest.clientTime = System.currentTimeMillis()
                    tempReportRequest.devId = uuid
                    tempReportRequest.devType = environment
                    tempReportRequest.devManu = channelName
                    val sign = "garlaria" + appSecret
                    val msgListSize = currentReportList.size
                    val logger = this.logger
                    // The signed string is devId, clientTime in whole seconds, message count and
                    // "garlaria" plus appSecret, joined by "$". For example devId "d1",
                    // clientTime 1700000123456 and 3 messages give "d1$1700000123$3$garlaria…".
                    val str = "${tempReportRequest.devId}$${tempReportRequest.clientTime / 1000}$$msgListSize$$sign"
                    val signGenerated = ByteFormatter.md5(str)
                    logger?.log(LogTag.build("BusinessReportRequest", name), "generateSign $signGenerated", report = true)
                    tempReportRequest.sign = signGenerated
                    tempReportRequest.messages.addAll(currentReportList)
                    tempReportRequest.callback = transform
                    tempReportRequest
                }
                // The upload always runs as a NETWORK_TASK at NORMAL_PRIORITY, whatever priority
                // this task was given.
                ds2.env.tasks.startTask(
                    IRTask.TaskType.NETWORK_TASK, BusinessReportTask(
                        ds2,
                        request,
                        IRTask.Priority.NORMAL_PRIORITY
                    )
                )
            }
        }
    }
}
