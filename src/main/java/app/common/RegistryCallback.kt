package app.common

import android.view.MotionEvent
import app.remote.VideoPlatformView
import app.remote.ViewRegistry

/**
 * Touch callbacks of the remote-control views; kind 6 is a view's touch, handed to the registry's
 * gestures (true when consumed).
 */
class RegistryCallback(val kind: Int, val registry: ViewRegistry, val view: VideoPlatformView) : (MotionEvent) -> Boolean {
    override fun invoke(event: MotionEvent): Boolean = registry.onTouch(view, event)
}
