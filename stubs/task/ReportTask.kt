// Stand-in for the qmethod monitor SDK's monitor-state report task (package task, not served): kind
// 4 reports the receiver monitor (each action with its live receivers and whether it is enabled)
// through ReporterMachine (base type "compliance", sub type "receiver_monitor"); other kinds have
// nothing to report here.
package task

import com.tencent.qmethod.monitor.base.util.NetworkUtil
import com.tencent.qmethod.monitor.report.base.reporter.ReporterMachine
import com.tencent.qmethod.monitor.report.base.reporter.builder.ReportDataBuilder
import com.tencent.qmethod.monitor.report.base.reporter.data.ReportData
import org.json.JSONArray
import org.json.JSONObject
import receivermonitor.ReceiverMonitorHelper

class ReportTask(private val kind: Int) : Runnable {
    override fun run() {
        if (kind != KIND_RECEIVER_MONITOR) {
            return
        }
        val actions = JSONArray()
        ReceiverMonitorHelper.receivers.forEach { (action, refs) ->
            val names = JSONArray()
            refs.keys.mapNotNull { it.get() }.forEach { names.put(it.javaClass.name) }
            actions.put(JSONObject().put("action", action).put("receivers", names)
                .put("enabled", ReceiverMonitorHelper.isEnabled(action)))
        }
        val params = ReportDataBuilder.makeParam("compliance", "receiver_monitor")
        params.put(ReportDataBuilder.KEY_BODY, NetworkUtil.a2b(JSONObject().put("actions", actions).toString()))
        params.put(ReportDataBuilder.KEY_ATTRIBUTES, NetworkUtil.a2b(JSONObject().toString()))
        ReporterMachine.report(ReportData(params))
    }

    companion object {
        const val KIND_RECEIVER_MONITOR = 4
    }
}
