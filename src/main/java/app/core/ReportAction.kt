package app.core

import app.report.EventReporter
import java.util.Properties

/** A report deferred until the request decides to send it; kind 7: the request result ("rd_res_load"). */
class ReportAction(val kind: Int, val reporter: EventReporter, val params: Properties) : () -> Unit {
    override fun invoke() {
        reporter.report("rd_res_load", params)
    }
}
