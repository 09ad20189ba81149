// Stand-in for the session-replay SDK's window-manager lookup (Tencent's Bugly replay, not
// served): the platform's WindowManagerGlobal class (InitTask 20), null when it cannot be loaded.
package com.tencent.bugly.common.replay

object WindowManagerSpy {
    val windowManagerClass: Class<*>? by lazy { app.res.hub.InitTask.windowManagerGlobalTask.invoke() as Class<*>? }
}
