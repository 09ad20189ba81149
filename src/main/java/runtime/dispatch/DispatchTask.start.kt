// Start piece of DispatchTask.kt (kind 6, removing PrivacyPlugin's overlay on the main thread),
// while DispatchTask.kt (a merged class whose other kinds need files of other parts) is still left
// out. Delete this piece when DispatchTask.kt comes into the build (its kind-6 branch is the same).
package runtime.dispatch

import app.privacy.consent.PermissionOverlay
import app.privacy.consent.PrivacyPlugin

class DispatchTask(
    val kind: Int,
    val message: Any?,
    val argument: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            6 -> PrivacyPlugin.removeOverlay(
                message as PermissionOverlay,
                argument as PrivacyPlugin,
            )
        }
    }
}
