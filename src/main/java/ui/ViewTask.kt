package ui

import android.view.View
import android.view.ViewGroup

/**
 * R8-merged view runnable. Kind 18 (end of the login overlay's slide-out) takes the view out of
 * its parent.
 */
class ViewTask(@JvmField val view: View, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            18 -> (view.parent as? ViewGroup)?.removeView(view)
            else -> throw IllegalArgumentException("ViewTask kind $kind")
        }
    }
}
