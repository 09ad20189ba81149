// Stand-in for the qmethod monitor SDK's over-call monitor (not served): counts each privacy API's
// invocations in this process; an API called more than OVER_CALL_COUNT times is recorded (per app
// version and process, OverCallStorageHelper). startReport sends a record left by an earlier run
// once through ReporterMachine (base type "compliance", sub type "over_call") and marks the version
// and process as reported, after which calls are no longer counted.
package com.tencent.qmethod.monitor.ext.overcall

import com.tencent.qmethod.monitor.base.util.NetworkUtil
import com.tencent.qmethod.monitor.report.CompositeKey
import com.tencent.qmethod.monitor.report.base.reporter.ReporterMachine
import com.tencent.qmethod.monitor.report.base.reporter.builder.ReportDataBuilder
import com.tencent.qmethod.monitor.report.base.reporter.data.ReportData
import org.json.JSONArray
import org.json.JSONObject

object OverCallMonitor {
    const val OVER_CALL_COUNT = 50

    private val counts = HashMap<CompositeKey, Int>()

    @JvmStatic
    fun startReport() {
        if (OverCallStorageHelper.getProcessStatus() != 0L) {
            return
        }
        val record = OverCallStorageHelper.getRecord()
        if (record.isNullOrEmpty()) {
            return
        }
        val params = ReportDataBuilder.makeParam("compliance", "over_call")
        params.put(ReportDataBuilder.KEY_BODY, NetworkUtil.a2b(record))
        params.put(ReportDataBuilder.KEY_ATTRIBUTES, NetworkUtil.a2b(JSONObject().toString()))
        ReporterMachine.report(ReportData(params))
        OverCallStorageHelper.setProcessStatus()
        OverCallStorageHelper.removeRecord()
    }

    @JvmStatic
    fun onApiInvoke(key: CompositeKey) {
        if (OverCallStorageHelper.getProcessStatus() != 0L) {
            return
        }
        val over = synchronized(counts) {
            val count = (counts[key] ?: 0) + 1
            counts[key] = count
            if (count != OVER_CALL_COUNT + 1) {
                return
            }
            counts.filterValues { it > OVER_CALL_COUNT }
        }
        val apis = JSONArray()
        over.forEach { (k, count) ->
            apis.put(JSONObject().put("module", k.module).put("api", k.api).put("count", count))
        }
        OverCallStorageHelper.record(JSONObject().put("over_call", apis).toString())
    }
}
