// Stand-in for the qmethod monitor SDK's app-state init hook (not served).
package com.tencent.qmethod.monitor.base.defaultImpl

interface IAppStateInit {
    fun init()
}
