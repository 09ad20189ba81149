/*
 * Reports the device's model name from the platform's build info.
 */
package util

import android.os.Build

object DeviceUtils {
    @JvmStatic
    fun deviceModel(): String = Build.MODEL ?: ""
}
