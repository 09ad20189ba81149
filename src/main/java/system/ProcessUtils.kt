/*
 * On API 28 and above the name comes from Application.getProcessName. Older versions look for the
 * running process whose pid is this one and fall back to the package name when there is no list or
 * no match.
 */
package system

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

/** The name of the process this code runs in. */
object ProcessUtils {
    @JvmStatic
    fun currentProcessName(context: Context): String {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName()
        }
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return am.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName ?: context.packageName
    }
}
