package camera

import login.MoaLoginPlugin
import login.ThemeRunnable

/**
 * R8-merged runnable. Kind 19 runs once the MOA login page is up (a is the plugin, b the login
 * mode): it puts the back button on the page. Kind 12 (posted to the UI side by the PCM player's
 * SpeedUpdateTask) hands b, the output details, to a, the result callback.
 */
class CameraTask(@JvmField val kind: Int, @JvmField val a: Any?, @JvmField val b: Any?) : Runnable, () -> Unit {
    override fun invoke() = run()

    override fun run() {
        when (kind) {
            @Suppress("UNCHECKED_CAST")
            12 -> (a as ((Any?) -> Unit)?)?.invoke(b)
            19 -> ThemeRunnable(a as MoaLoginPlugin, 0).run()
            else -> throw IllegalArgumentException("CameraTask kind $kind")
        }
    }
}
