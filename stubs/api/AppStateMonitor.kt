// Stand-in for the qmethod monitor SDK's app-state monitor interface (R8 package `api`, not
// served): whether the app is in the foreground, and callbacks on each change.
package api

import com.tencent.qmethod.monitor.base.defaultImpl.IAppStateCallback

interface AppStateMonitor {
    fun isAppOnForeground(): Boolean

    fun register(callback: IAppStateCallback)
}
