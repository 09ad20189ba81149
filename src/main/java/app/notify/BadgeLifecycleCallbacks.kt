/*
 * Re-applies a stored launcher badge count each time the app goes from no started activities to
 * one. Mode 0 reads Honor's pendingCount and runs on Honor's executor; any other mode uses
 * Huawei's.
 */
package app.notify

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

internal class BadgeLifecycleCallbacks(
    private val context: Context,
    private val mode: Int,
) : Application.ActivityLifecycleCallbacks {
    /**
     * Number of activities started but not yet stopped; it never goes below 0.
     */
    private var started = 0

    // When the first activity starts, re-apply the pending launcher badge count, if any.
    override fun onActivityStarted(activity: Activity) {
        started++
        if (started == 1) {
            // Only the 0-to-1 change fires, so moving between activities does not resend. A null
            // pendingCount sends nothing.
            when (mode) {
                0 -> HonorLauncherBadge.pendingCount?.let {
                    HonorLauncherBadge.workerExecutor.value.execute(BadgeRunnable(context, it, 1))
                }
                else -> HuaweiLauncherBadge.pendingCount?.let {
                    HuaweiLauncherBadge.workerExecutor.value.execute(BadgeRunnable(context, it, 3))
                }
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (started > 0) started--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
