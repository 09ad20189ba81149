package app.callback

import app.report.BusinessReportManager
import app.report.ReportEvent
import com.tencent.raft.standard.net.IRNetwork

/**
 * Ends one batch upload of BusinessReportManager: a delivered batch is removed from the store; a
 * failed one stays there (its retry counts already raised) for the next flush. Either way the
 * running flag is cleared, and a flush is scheduled while events are left.
 */
class DoUploadCallback(
    private val manager: BusinessReportManager,
    private val events: List<ReportEvent>,
) : IRNetwork.INetworkResult {
    override fun onSuccess(result: Any?) {
        events.forEach { manager.storage.remove(it.eventUuid) }
        finish()
    }

    override fun onFail(result: IRNetwork.ResultInfo) {
        finish()
    }

    private fun finish() {
        manager.running = false
        if ((manager.storage.allKeys() ?: emptyArray()).any { it != manager.configKey }) {
            manager.rescheduleFlush()
        }
    }
}
