package window.insets

import android.content.Context
import android.view.WindowManager

import androidx.core.view.F0_2

object WindowInsetsProvider {
     fun getWindowInsets(context: Context): F0_2 {
        // currentWindowMetrics exists only from API 30, so this call needs a device at that level
        // or newer.
        val windowInsets = context.getSystemService(WindowManager::class.java).currentWindowMetrics.windowInsets
        return F0_2.c(null, windowInsets)
    }
}
