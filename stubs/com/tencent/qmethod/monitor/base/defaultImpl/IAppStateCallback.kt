// Stand-in for the qmethod monitor SDK's app-state callback (not served).
package com.tencent.qmethod.monitor.base.defaultImpl

interface IAppStateCallback {
    fun onForeground()

    fun onBackground()
}
