/*
 * Handles view lifecycle events for a ViewRegistry, with caseIndex choosing the action. Case 0
 * registers a new view and installs its callbacks, pointing them back at cases 3 and 1. Case 1
 * disposes the view, case 2 forwards an event map, and any other index cleans up a view that is
 * gone.
 */
package app.remote

import app.common.RegistryCallback
import app.events.RequestId

class ViewLifecycleCallback(
    val registry: ViewRegistry,
    val caseIndex: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (caseIndex) {
            0 -> {
                val view = p1 as VideoPlatformView
                registry.views[view.viewId] = view
                // A new view's dispose callback runs the cleanup branch, and its dispose listener
                // goes through registry.disposeView.
                view.disposeCallback = ViewLifecycleCallback(registry, 3)
                view.overlayCallback = RegistryCallback(6, registry, view)
                view.eventSink = RequestId(registry, 2)
                view.onDisposeListener = ViewLifecycleCallback(registry, 1)
            }

            1 ->
                registry.disposeView(p1 as VideoPlatformView, "disposed")

            2 ->
                @Suppress("UNCHECKED_CAST")
                registry.dispatchEvent(p1 as Map<String, Any?>)

            else -> {
                // The view is gone: drop its pending work and, if it was active, end the session's pull mode.
                val view = p1 as VideoPlatformView
                val views = registry.views
                val id = view.viewId
                // Each removal applies only while the registry still maps the id to this exact
                // instance. A stale view with a reused id leaves the newer entry, its requests and
                // the active session alone.
                if (views[id] === view) {
                    registry.pendingRequests.remove(id)
                }
                if (registry.activeViewId == id && views[id] === view) {
                    val session = registry.activeSession
                    if (session != null) {
                        val viewport = session.displayState
                        if (viewport.pullMode) {
                            session.videoPipeline.resetGesture()
                            viewport.pullSource = null
                            viewport.contentRect = null
                            viewport.pullHandle = null
                            viewport.endPull()
                        }
                    }
                    registry.clearActive()
                }
                if (views[id] === view) {
                    views.remove(id)
                }
                // A start still waiting for this view's surface is answered: with the view gone,
                // its probe answers "noView".
                view.pendingSurfaceAction?.invoke()
            }
        }
    }
}
