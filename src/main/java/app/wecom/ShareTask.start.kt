// Start piece of ShareTask.kt (mode 2, the permission-purpose overlay of PrivacyPlugin), while
// ShareTask.kt (a merged class whose other modes need files of other parts) is still left out.
// Delete this piece when ShareTask.kt comes into the build (its mode-2 constructor and branch are
// the same).
package app.wecom

import android.app.Activity
import app.privacy.consent.PermissionOverlay
import app.privacy.consent.PrivacyPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class ShareTask(
    val plugin: PrivacyPlugin,
    val activity: Activity,
    val permissions: Array<String>,
    val title: String?,
    val message: String?,
    val call: MethodCall,
    val callback: MethodChannel.Result,
) : Runnable {
    override fun run() {
        try {
            // Any overlay already showing is hidden first, so that at most one is held by the
            // plugin.
            plugin.hideOverlay()
            val overlay = PermissionOverlay(activity, permissions, title.orEmpty(), message.orEmpty(), call.argument<Any>("compactTop") == true)
            val shown = overlay.show()
            if (shown) plugin.overlay = overlay
            callback.success(shown)
        } catch (ignored: Throwable) {
            plugin.overlay = null
            callback.success(false)
        }
    }
}
