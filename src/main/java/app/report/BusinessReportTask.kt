/*
 * Runs as a background task that serializes a ReportRequest to JSON and POSTs it to the
 * business-report URL resolved for the session. NotificationStyle is the network callback. The
 * manager supplies both the network, cast to IRNetwork, and the session used for logging and URL
 * lookup.
 */
package app.report

import app.util.AppUtils
import com.tencent.raft.standard.net.IRNetwork
import com.tencent.raft.standard.task.IRTask
import app.log.LogTag
import m2.NotificationStyle
import server.ServerPath as UrlType

class BusinessReportTask(
    private val manager: BusinessReportManager,
    private val request: ReportRequest,
    priority: IRTask.Priority
) : IRTask.Task("reportBusinessEvent", priority) {
    override fun run() {
        val network = manager.env.network as IRNetwork
        val session = manager.session
        var payload = ""
        // A serialization error is logged, not thrown, and the request is still sent with payload
        // left empty.
        val payloadResult = runCatching {
            payload = request.toJsonString()
        }
        payloadResult.onFailure { e ->
            session.logger?.logErrorWithCause(
                LogTag.build("BusinessReportRequest", session.tag),
                "getFinalRequestString err",
                e
            )
        }
        session.logger?.log("BusinessReportRequest", "doRequest payload = $payload", true)

        val method = IRNetwork.HttpMethod.POST
        val url = AppUtils.resolveUrl(
            session, UrlType.BUSINESS_REPORT
        )
        session.logger?.log("BusinessReportRequest", "getServerUrl, result = $url", true)

        val headers = mapOf(
            "content-type" to "application/json"
        )
        val callback = NotificationStyle(20, session, request)
        network.requestWithMethod(
            method, url, headers, emptyMap(), payload, callback
        )
    }
}
