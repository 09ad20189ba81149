// Stand-in for the session-replay SDK's window lookup (Tencent's Bugly replay, not served): the
// Window a root view (a DecorView) belongs to, read from its mWindow field.
package com.tencent.bugly.common.replay

import android.view.View
import android.view.Window

object WindowSpy {
    /** The DecorView class of this platform, null when it cannot be loaded (InitTask 22). */
    val decorViewClass: Class<*>? by lazy { app.res.hub.InitTask.decorViewClassTask.invoke() as Class<*>? }

    fun pullWindow(rootView: View): Window {
        var cls: Class<*>? = rootView.javaClass
        while (cls != null) {
            try {
                val field = cls.getDeclaredField("mWindow")
                field.isAccessible = true
                return field.get(rootView) as Window
            } catch (e: NoSuchFieldException) {
                cls = cls.superclass
            }
        }
        throw IllegalArgumentException("$rootView is not a window root view")
    }
}
