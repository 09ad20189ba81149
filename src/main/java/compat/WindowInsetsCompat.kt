package compat

import android.view.View
import android.view.Window
import android.view.WindowInsetsController

/** The light-status-bar switch of KeepAlivePrefs.setLightStatusBar, by API level. */
object WindowInsetsCompat {
    @JvmStatic
    fun setLightStatusBarsApi35(window: Window, light: Boolean) {
        window.insetsController?.setSystemBarsAppearance(
            if (light) WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS else 0,
            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
        )
    }

    /** From API 30 to 34 the decor view's light-status-bar flag is kept in step with the controller. */
    @JvmStatic
    fun setLightStatusBarsApi30(window: Window, light: Boolean) {
        val decorView = window.decorView
        val flags = decorView.systemUiVisibility
        decorView.systemUiVisibility =
            if (light) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        setLightStatusBarsApi35(window, light)
    }
}
