package app.bridge

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Installed by WebViewClientApi.setSystemBarInsets: the view is handed the window insets with the
 * types in [mask] (WindowInsetsCompat.Type bits) set to none, so it ignores them; the other types
 * pass unchanged.
 */
class InsetsListener(@JvmField val mask: Int, @JvmField val kind: Int) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat =
        WindowInsetsCompat.Builder(insets).setInsets(mask, Insets.NONE).build()
}
