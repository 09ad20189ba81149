/*
 * Detects when the app comes to the foreground and when it goes to the background. It does this by
 * keeping a list of activities that have been resumed but not yet paused. When the list goes from
 * empty to one, it syncs NTP and then sends keep-alive. When it becomes empty again, the log is
 * flushed.
 */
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
     * Holds each activity from onActivityResumed until its onActivityPaused.
     */
    private val sActivityInfo: MutableList<Activity> = mutableListOf()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // ignore
    }

    override fun onActivityStarted(activity: Activity) {
        // ignore
    }

    override fun onActivityResumed(activity: Activity) {
        if (sActivityInfo.isEmpty()) { // 在 onActivityResumed() 中由 0 变成 1，说明回到前台
            Logger2.i("ITLoginActivityLifecycle", "onAppForeground")
            ITLoginBaseActivityManager.getInstance().syncNtp()
            ITLoginBaseActivityManager.getInstance().keepAlive()
        }
        // The add comes after the emptiness check, so that the check still sees the state from
        // before this resume.
        sActivityInfo.add(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        // Example: when moving from activity A to activity B, A is paused first, which empties the
        // list and logs background. B's resume then logs foreground and calls syncNtp and
        // keepAlive again.
        sActivityInfo.remove(activity)
        if (sActivityInfo.isEmpty()) { // 在 onActivityPaused() 中由 1 变成 0，说明切到后台
            Logger2.i("ITLoginActivityLifecycle", "onAppBackground")
            // The flush runs in a coroutine on AppScope instead of inline in the pause callback.
            AppScope.launch {
                Log.flush()
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // ignore
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // ignore
    }

    override fun onActivityDestroyed(activity: Activity) {}
}
