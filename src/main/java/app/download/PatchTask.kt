/*
 * Defines the common base for processors run by a ProcessorChain, along with shared helpers that
 * finish a request and report its progress. Tasks are ordered by priority(), and each process
 * implementation either proceeds along the chain or completes the request. completeRequests takes
 * the request's ProgressListenerHub out of ListenerRegistry, reports every grouped request and
 * clears the chain. updateProgress records stage times on the request and pushes a progress value
 * to a hub that is still registered. Both touch the registrations only while holding
 * ListenerRegistry.instance. Once completeRequests has removed a key, later progress updates for
 * it only record timing.
 */
package app.download

import android.os.SystemClock
import android.support.v4.media.notifyListener
import app.core.DownloadRequest
import app.core.ListenerRegistry
import app.core.Priority
import app.core.ProgressListenerHub
import app.core.ProgressNotifier
import app.core.StatusProgress
import app.system.DownloadConfig
import app.core2.Status
import app.task5.TaskDispatcher

abstract class PatchTask : Comparable<PatchTask> {

    abstract fun process(request: DownloadRequest, chain: ProcessorChain)

    abstract fun priority(): Int

    /**
     * Orders ascending by priority: a task returning 100 sorts before one returning 500.
     */
    final override fun compareTo(other: PatchTask): Int {
        return priority() - other.priority()
    }

    companion object {
        /**
         * Completes the request as a failure with status code 1005 and no message.
         */
        fun failRequest(request: DownloadRequest, chain: ProcessorChain) {
            val status = Status()
            status.code = 1005
            completeRequests(false, request, chain, status)
        }

        fun completeRequests(success: Boolean, request: DownloadRequest,
                             chain: ProcessorChain, status: Status) {
            // The hub is removed under the registry lock, so only one completion can take a given
            // group and further updates for this key see none.
            val requestGroup = synchronized(ListenerRegistry.instance) {
                ListenerRegistry.registrations.remove(DownloadRequest.keyOf(request)) as ProgressListenerHub?
            }

            requestGroup?.also { group ->
                val batchTime = SystemClock.uptimeMillis()
                val itemList = group.snapshotRequests() as ArrayList<DownloadRequest>
                for (item in itemList) {
                    var config: DownloadConfig? = null
                    var extraMsg: String? = null
                    // Each grouped request resolves its own local config; the argument asks for
                    // that check when the batch failed.
                    val pair = item.validateLocal(!success)
                    config = pair.first
                    extraMsg = pair.second
                    var callSuccess = success
                    var itemStatus = status
                    // A success without a resolved config is downgraded: that item alone gets a
                    // status with code 4002.
                    if (callSuccess && config == null) {
                        itemStatus = Status()
                        itemStatus.code = 4002
                        itemStatus.message = extraMsg
                    }
                    // Example: with success true and no resolved config, this item is reported as
                    // failed with code 4002 and extraMsg, while the other items keep the shared
                    // status.
                    callSuccess = success && (config != null)
                    // Only mode-1 requests that truly succeeded lock their resource in the config
                    // map.
                    if (item.mode == 1 && callSuccess) {
                        item.configMap.lockRes(item.resId)
                    }
                    config?.also { item.localConfig = it }
                    // All items in one batch are reported with the same timestamp.
                    item.report(callSuccess, itemStatus, batchTime)
                    item.loadListener?.also { notifyListener(it, callSuccess, config, itemStatus) }
                    if (callSuccess) {
                        item.refreshManager.put(config)
                    }
                }
            }
            // The chain is cleared even when no group was registered, so no further processor runs
            // for this request.
            chain.processors.clear()
        }

        /**
         * The cast to StatusProgress lists is unchecked, hence the suppression.
         */
        @Suppress("UNCHECKED_CAST")
        fun updateProgress(stage: Int, request: DownloadRequest, status: Status?,
                           completed: Long = 0L, total: Long = 0L) {
            val metadata = request.costTimer
            val metadataMap = metadata.delegate
            // Each stage's last timestamp is kept per request, whether or not any listener group
            // exists.
            metadataMap[stage] = SystemClock.uptimeMillis()
            // Stages that ended with a non-ok status are also collected separately in extras.
            if (status != null && !status.isOk) {
                metadata.extras.add(stage)
            }
            val group = synchronized(ListenerRegistry.instance) {
                ListenerRegistry.registrations[DownloadRequest.keyOf(request)] as ProgressListenerHub?
            }
            if (group != null) {
                var value = 0f
                // For example, 50 of 200 gives 0.25; a zero total gives 0, and a completed count
                // at or above the total gives 1.
                val progress = if (total == 0L) 0f
                else if (completed >= total) 1f
                else completed.toFloat() / total

                // Stages map to fixed points on one bar, and only 3 and 6/13 scale with progress:
                // stage 3 at 0.25 gives 0.25, and stage 6 at 0.25 gives 0.575. Unlisted stages
                // report 0.
                when (stage) {
                    1 -> value = 0.1f
                    2 -> value = 0.2f
                    3 -> value = 0.2f + 0.2f * progress
                    4 -> value = 0.40f
                    5, 12 -> value = 0.5f
                    6, 13 -> value = 0.5f + 0.3f * progress
                    7, 14 -> value = 0.8f
                    8 -> value = 0.9f
                    9 -> value = 0.95f
                    10 -> value = 0.85f
                    11 -> value = 0.86f
                    15 -> value = 0.81f
                    16 -> value = 0.82f
                }
                group.also { lock ->
                    synchronized(lock) {
                        val progressList = lock.progressUpdates as ArrayList<StatusProgress>
                        // Repeated updates for the same stage overwrite the last entry instead of
                        // appending, so the list holds one entry per run of a stage.
                        if (progressList.isNotEmpty() && progressList.last().status == stage) {
                            with(progressList.last()) {
                                this.progress = value
                            }
                        } else {
                            progressList.add(StatusProgress(stage, value))
                        }
                    }
                }

                val listeners = group.snapshotRequests()
                val mainHandler = TaskDispatcher.mainHandler
                // Listeners are notified on a dispatched task rather than on the calling thread.
                TaskDispatcher.startSimpleTask("UpdateProgress", Priority.Normal,
                        ProgressNotifier(listeners, stage, value, 0))
            }
        }

        // flag 0x10 resets the total to 0; the completed count is always 0 here
        fun updateProgressAt(downloader: PatchTask, step: Int, request: DownloadRequest, status: Status?,
                             total: Long, flags: Int = 24) {
            // With the default flags of 24, 24 and 0x10 gives 16, which is non-zero, so the total
            // is passed as 0 and progress becomes 0.
            updateProgress(step, request, status, 0L,
                    if ((flags and 0x10) != 0) 0L else total)
        }
    }

}
