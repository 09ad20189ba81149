/*
 * Adapts BumblebeeAppStateManager to AppStateMonitor: init sets this object as its exception
 * listener before initializing it, and foreground checks read its current state. Subclasses supply
 * the post-check hook and exception handling.
 */
package com.tencent.qmethod.monitor.base.defaultImpl

import api.AppStateMonitor
import app.memory.Logger2
import app.state.AppStateInfo
import app.state.ExceptionCallback

/**
 * 将BumblebeeAppStateManager包装为AppStateMonitor
 * */
abstract class PMonitorAppStateManagerWrap : IAppStateInit, AppStateMonitor,ExceptionCallback {
    override fun init() {
        BumblebeeAppStateManager.setExceptionListener(this)
        BumblebeeAppStateManager.init()
    }

    override fun isAppOnForeground(): Boolean {
        val appState = BumblebeeAppStateManager.getAppState()
        // Any state value other than 2 counts as foreground.
        val result = appState.state != 2
        try {
            // A failing hook is logged and does not change the returned result.
            onPostCallIsAppFore(result, appState)
        } catch (ignore: Throwable) {
            Logger2.error("PMonitorAppStateManagerWrap", "isAppOnForeground", ignore)
        }
        return result
    }

    override fun register(callback: IAppStateCallback) {
        BumblebeeAppStateManager.register(callback)
        // A new callback gets the current state once, right after it is registered.
        if (isAppOnForeground()) {
            callback.onForeground()
        } else {
            callback.onBackground()
        }
    }

    abstract fun onPostCallIsAppFore(isForeground: Boolean, appState: AppStateInfo)

    abstract override fun onException(key: String, e: Throwable)
}
