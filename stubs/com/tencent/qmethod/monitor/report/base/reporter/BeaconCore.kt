// Stand-in for the qmethod monitor SDK's Beacon event reporter (not served; Beacon is the maker's
// analytics service): events are JSON objects, sent as one batch (base type "compliance", sub type
// "beacon_event", the encoded array as Body) through ReporterMachine to the report server.
package com.tencent.qmethod.monitor.report.base.reporter

import com.tencent.qmethod.monitor.base.util.NetworkUtil
import com.tencent.qmethod.monitor.report.base.reporter.builder.ReportDataBuilder
import com.tencent.qmethod.monitor.report.base.reporter.data.ReportData
import org.json.JSONArray
import org.json.JSONObject

object BeaconCore {
    fun getReportInfo(
        eventCode: String,
        eventValue: String,
        appSceneName: String,
        appSceneDesc: String,
        elementPath: String
    ): JSONObject = JSONObject()
        .put("event_code", eventCode)
        .put("event_value", eventValue)
        .put("app_scene_name", appSceneName)
        .put("app_scene_desc", appSceneDesc)
        .put("element_path", elementPath)
        .put("event_time", System.currentTimeMillis())

    fun batchReport(events: JSONArray) {
        val params = ReportDataBuilder.makeParam("compliance", "beacon_event")
        params.put(ReportDataBuilder.KEY_BODY, NetworkUtil.a2b(events.toString()))
        ReporterMachine.report(ReportData(params))
    }
}
