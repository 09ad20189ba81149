// Stand-in for the qmethod monitor SDK's network-capture switches (not served): onlyPrintIssue keeps
// the debug log to requests that have issues.
package com.tencent.qmethod.monitor.ext.traffic

object NetworkCapture {
    @JvmField
    var onlyPrintIssue = false
}
