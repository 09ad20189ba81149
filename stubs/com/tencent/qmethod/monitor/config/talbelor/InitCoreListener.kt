// Stand-in for the qmethod monitor SDK's deferred config-client start (not served): registered by
// TalbelorCore.initCore while the user has not agreed to the privacy policy; once they have, it
// builds the client.
package com.tencent.qmethod.monitor.config.talbelor

import com.tencent.qmethod.monitor.PMonitor

class InitCoreListener : PMonitor.ConfigChangeListener {
    override fun onConfigChange() {
        if (PMonitor.hasAgreeUserPolicy) {
            TalbelorCore.innerInitCore()
        }
    }
}
