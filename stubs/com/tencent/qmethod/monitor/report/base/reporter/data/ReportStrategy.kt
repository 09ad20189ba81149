// Stand-in for the qmethod monitor SDK's report strategy (not served): whether a report that fails
// to send is kept and sent again later.
package com.tencent.qmethod.monitor.report.base.reporter.data

class ReportStrategy {
    var needCache = false
}
