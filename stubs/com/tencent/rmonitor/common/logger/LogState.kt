// Stand-in for RMonitor's log levels (Tencent's, not served).
package com.tencent.rmonitor.common.logger

enum class LogState(val value: Int) {
    OFF(0), ERROR(1), WARN(2), INFO(3), DEBUG(4), VERBOS(5)
}
