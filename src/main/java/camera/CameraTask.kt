package camera

import login.MoaLoginPlugin
import login.ThemeRunnable

/**
 * R8-merged runnable. Kind 19 runs once the MOA login page is up (a is the plugin, b the login
 * mode): it puts the back button on the page.
 */
class CameraTask(@JvmField val kind: Int, @JvmField val a: Any?, @JvmField val b: Any?) : Runnable {
    override fun run() {
        when (kind) {
            19 -> ThemeRunnable(a as MoaLoginPlugin, 0).run()
            else -> throw IllegalArgumentException("CameraTask kind $kind")
        }
    }
}
