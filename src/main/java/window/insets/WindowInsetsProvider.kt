/*
 * Reads the current window's insets from the WindowManager and wraps them as WindowInsetsCompat;
 * currentWindowMetrics needs API level 30 or higher.
 */
package window.insets

import android.content.Context
import android.view.WindowManager

import androidx.core.view.WindowInsetsCompat

object WindowInsetsProvider {
     fun getWindowInsets(context: Context): WindowInsetsCompat {
        val windowInsets = context.getSystemService(WindowManager::class.java).currentWindowMetrics.windowInsets
        return WindowInsetsCompat.toWindowInsetsCompat(windowInsets)
    }
}
