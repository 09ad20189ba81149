/*
 * Adapts the over-call monitor to the extension plugin interfaces: init starts its reporting, and
 * each API invocation's composite key is passed straight to OverCallMonitor.
 */
package com.tencent.qmethod.monitor.ext.overcall

import com.tencent.qmethod.monitor.report.CompositeKey

import com.tencent.qmethod.monitor.ext.base.IExtensionPlugin

object OverCallPlugin : IExtensionPlugin, IOverCallPlugin {

    override fun getName(): String {
        return "OverCallPlugin"
    }

    override fun init() {
        OverCallMonitor.startReport()
    }

    override fun onApiInvoke(reportStrategy: CompositeKey) {
        OverCallMonitor.onApiInvoke(reportStrategy)
    }
}
