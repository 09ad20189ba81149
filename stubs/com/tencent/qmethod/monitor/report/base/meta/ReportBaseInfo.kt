// Stand-in for the qmethod monitor SDK's report identity (com.tencent.qmethod.monitor.report.base.meta,
// not served): the user meta of every report, filled from PMonitor's config and properties when read.
package com.tencent.qmethod.monitor.report.base.meta

import com.tencent.qmethod.monitor.PMonitor

object ReportBaseInfo {
    private val meta = UserMeta()

    @JvmStatic
    val userMeta: UserMeta
        get() {
            if (PMonitor.isInit()) {
                meta.initByConfig()
            }
            return meta
        }
}
