package app.common

import android.view.MotionEvent
import app.remote.VideoPlatformView
import app.remote.ViewRegistry

/**
 * Touch callbacks of the remote-control views; kind 6 is a view's overlay touch: a touch on a view
 * that is not the active one is consumed, so it never drives the remote.
 */
class RegistryCallback(val kind: Int, val registry: ViewRegistry, val view: VideoPlatformView) : (MotionEvent) -> Boolean {
    override fun invoke(event: MotionEvent): Boolean {
        val active = registry.activeViewId
        return active != null && active != view.viewId
    }
}
