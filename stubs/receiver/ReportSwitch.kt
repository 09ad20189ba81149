// Stand-in for the qmethod monitor SDK's report switch (package receiver, not served): whether a
// monitor function's state (here the receivers per action) is to be reported.
package receiver

fun interface ReportSwitch {
    fun isReport(funcName: String, data: Map<*, *>): Boolean
}
