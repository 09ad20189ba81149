// Stand-in for the qmethod monitor SDK's threads (com.tencent.qmethod.monitor.base.thread, not
// served): the reporter looper is the monitor's reporter thread (report/PMonitorReporter).
package com.tencent.qmethod.monitor.base.thread

import android.os.Looper
import com.tencent.qmethod.monitor.report.PMonitorReporter

object ThreadManager {
    val REPORTER_LOOPER: Looper = PMonitorReporter.handler.looper
}
