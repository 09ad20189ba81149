// Stand-in for the qmethod monitor SDK's app holder (com.tencent.qmethod.monitor.base.util, not
// served): the application handed to PMonitor.init.
package com.tencent.qmethod.monitor.base.util

import android.app.Application
import com.tencent.qmethod.monitor.PMonitor

object AppInfo {
    @JvmStatic
    val context: Application
        get() = PMonitor.getConfig().context
}
