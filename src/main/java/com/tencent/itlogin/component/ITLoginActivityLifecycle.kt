package com.tencent.itlogin.component

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.tencent.itlogin.log.Log
import com.tencent.itlogin.utils.AppScope
import com.tencent.itlogin.utils.Logger2
import kotlinx.coroutines.launch

internal object ITLoginActivityLifecycle : Application.ActivityLifecycleCallbacks {
    /**
     * Holds the currently started activities; only accessed from lifecycle callbacks on the main
     * thread.
     */
    private val sActivityInfo: MutableList<Activity> = mutableListOf()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // ignore
    }

    override fun onActivityStarted(activity: Activity) {
        // Check before adding: an empty list means no activity was started, so this start brings
        // the app to the foreground and triggers time sync and keep-alive.
        if (sActivityInfo.isEmpty()) { // 在 onActivityStarted() 中由 0 变成 1，说明回到前台
            Logger2.i("ITLoginActivityLifecycle", "onAppForeground")
            ITLoginBaseActivityManager.getInstance().syncNtp()
            ITLoginBaseActivityManager.getInstance().keepAlive()
        }
        sActivityInfo.add(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        // ignore
    }

    override fun onActivityPaused(activity: Activity) {
        // ignore
    }

    override fun onActivityStopped(activity: Activity) {
        // Remove before checking, so the last stop leaves the list empty and marks the app as
        // backgrounded.
        sActivityInfo.remove(activity)
        if (sActivityInfo.isEmpty()) { // 在 onActivityStopped() 中由 1 变成 0，说明切到后台
            Logger2.i("ITLoginActivityLifecycle", "onAppBackground")
            // Flushing runs in a coroutine so the stop callback does not block on log I/O.
            AppScope.launch {
                Log.flush()
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // ignore
    }

    override fun onActivityDestroyed(activity: Activity) {}
}
