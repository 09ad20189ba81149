package androidx.core.view

import android.view.View
import android.view.ViewGroup
import androidx.core.R

/**
 * R8 name of the pre-API-30 insets-animation dispatch: `h` tells every view's animation callback
 * (kept by ViewCompat.setWindowInsetsAnimationCallback under the view's tag, in its listener's
 * `mCallback`) that the animation starts, depth first; a callback with DISPATCH_MODE_STOP stops
 * the walk below its view.
 */
object f0_2 {
    @JvmStatic
    fun h(view: View, animation: WindowInsetsAnimationCompat, bounds: WindowInsetsAnimationCompat.BoundsCompat) {
        val callback = callbackOf(view)
        if (callback != null) {
            callback.onStart(animation, bounds)
            if (callback.dispatchMode == WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_STOP) return
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                h(view.getChildAt(i), animation, bounds)
            }
        }
    }

    private fun callbackOf(view: View): WindowInsetsAnimationCompat.Callback? {
        val listener = view.getTag(R.id.tag_window_insets_animation_callback) ?: return null
        return try {
            val field = listener.javaClass.getDeclaredField("mCallback")
            field.isAccessible = true
            field.get(listener) as? WindowInsetsAnimationCompat.Callback
        } catch (e: ReflectiveOperationException) {
            null
        }
    }
}
