// Stand-in for the qmethod monitor SDK's reporter interface (not served).
package com.tencent.qmethod.monitor.report.base.reporter

import com.tencent.qmethod.monitor.report.base.reporter.data.ReportData

interface IReporter {
    fun report(data: ReportData, callback: ReportCallback? = null): Boolean

    interface ReportCallback {
        fun onSuccess(dbId: Int)

        fun onFailure(errorCode: Int, errorMsg: String, dbId: Int)

        fun onCached() {
        }
    }
}
