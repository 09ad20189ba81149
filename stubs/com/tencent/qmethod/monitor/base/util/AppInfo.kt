// Stand-in for the qmethod monitor SDK's app holder (com.tencent.qmethod.monitor.base.util, not
// served): the application handed to PMonitor.init, its debug switch and whether this process is
// the app's main process.
package com.tencent.qmethod.monitor.base.util

import android.app.Application
import android.content.Context
import com.tencent.qmethod.monitor.PMonitor

object AppInfo {
    @JvmStatic
    val context: Application
        get() = PMonitor.getConfig().context

    @JvmStatic
    val isDebug: Boolean
        get() = PMonitor.getConfig().debug

    @JvmStatic
    fun isMainProcess(context: Context): Boolean = Application.getProcessName() == context.packageName
}
