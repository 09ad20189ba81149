// Stand-in for the qmethod monitor SDK's captured-request reporter (not served): a request with
// sensitive fields goes out through ReporterMachine (base type "compliance", sub type
// "network_capture"); the encoded Body holds the report type, the url, where and when the request
// was sent, the kinds and fields of the issues, the reported data and the stack.
package com.tencent.qmethod.monitor.ext.traffic

import com.tencent.qmethod.monitor.base.util.NetworkUtil
import com.tencent.qmethod.monitor.report.base.reporter.ReporterMachine
import com.tencent.qmethod.monitor.report.base.reporter.builder.ReportDataBuilder
import com.tencent.qmethod.monitor.report.base.reporter.data.ReportData
import org.json.JSONArray
import org.json.JSONObject

object NetworkCaptureReporter {
    const val REPORT_TYPE_SENSITIVE_FIELD = "sensitive_field"

    @JvmStatic
    fun report(task: NetworkCaptureBaseTask, reportType: String) {
        val issues = JSONArray()
        task.sensitiveIssues.forEach {
            issues.put(JSONObject().put("category", it.sensitiveCategory).put("field", it.fieldName))
        }
        val body = JSONObject()
            .put("report_type", reportType)
            .put("url", task.featureUrl)
            .put("request_source", task.requestSource)
            .put("request_time", task.requestTimeMills)
            .put("is_agree_before", task.isAgreeBefore)
            .put("is_background", task.isBackground)
            .put("is_share_data", task.isShareData)
            .put("issues", issues)
            .put("data", task.originData)
            .put("stack", task.stack)
        val params = ReportDataBuilder.makeParam("compliance", "network_capture")
        params.put(ReportDataBuilder.KEY_BODY, NetworkUtil.a2b(body.toString()))
        params.put(ReportDataBuilder.KEY_ATTRIBUTES, NetworkUtil.a2b(JSONObject().toString()))
        ReporterMachine.report(ReportData(params))
    }
}
