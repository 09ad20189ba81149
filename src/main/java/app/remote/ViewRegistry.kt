package app.remote

import android.content.Context
import android.view.MotionEvent
import app.dispatch.ClosureDispatcher
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

/**
 * The remote-control views by id, the session bound to the active one, its gestures and the event
 * stream to Dart; as PlatformViewFactory it makes the views.
 */
class ViewRegistry : PlatformViewFactory(StandardMessageCodec.INSTANCE), EventChannel.StreamHandler {
    val views = HashMap<Int, VideoPlatformView>()

    /** Start requests waiting for a view's surface, by view id. */
    val pendingRequests = HashMap<Int, Any?>()
    var activeViewId: Int? = null
    var activeSession: RemoteControlSession? = null

    /** Counts start probes; a probe of an older generation is stale. */
    var generation = 0
    var activeProbe: (() -> Unit)? = null
    var eventSink: EventChannel.EventSink? = null

    // ---- gestures (TouchGestureHandler) ----

    /** The session touches drive (ClosureDispatcher's name for activeSession). */
    val session: RemoteControlSession? get() = activeSession

    /** Touch input is off (e.g. while Dart shows a dialog over the view). */
    var disabled = false

    /** The token of the current binding; a view's touches count only while its token matches. */
    var activeToken: Any? = null
    val tokenMap = HashMap<Int, Any?>()

    /** The views by id (ClosureDispatcher's name for views). */
    val viewsById: Map<Int, VideoPlatformView> get() = views

    var lastScale = 1f

    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        val mode = (args as? Map<*, *>)?.get("mode") as? String
        val view = VideoPlatformView(context, viewId, mode)
        ViewLifecycleCallback(this, 0).invoke(view)
        return view
    }

    fun clearActive() {
        activeViewId = null
        activeToken = null
    }

    fun disposeView(view: VideoPlatformView, reason: String) {
        tokenMap.remove(view.viewId)
        dispatchEvent(mapOf("type" to "viewDisposed", "viewId" to view.viewId, "reason" to reason))
    }

    /** Sends an event to Dart, if it listens. */
    fun dispatchEvent(event: Map<String, Any?>) {
        eventSink?.success(event)
    }

    /**
     * The view a stream started in becomes the active one: its touches drive the session's remote
     * input and its zoom follows the session's viewport.
     */
    fun bind(view: VideoPlatformView) {
        val session = activeSession ?: return
        val token = Any()
        activeViewId = view.viewId
        activeToken = token
        tokenMap[view.viewId] = token
        view.showsContent = true
        session.displayState.transformListener = CanvasScaleListener(view, false, this)
        session.displayState.rectSupplier = ViewBoundsFunction(view)
        view.viewLayoutHelper = { session.onViewLayout(view) }
    }

    /** The stream was (re)bound to this view (ClosureDispatcher kind 5). */
    fun onViewReady(view: VideoPlatformView) = bind(view)

    /** A touch on a view: the gestures of ClosureDispatcher kind 6; true when consumed. */
    fun onTouch(view: VideoPlatformView, event: MotionEvent): Boolean =
        ClosureDispatcher(6, this, view).invoke(event) as Boolean

    fun sendEvent(event: Map<String, Any?>) {
        eventSink?.success(event)
    }

    fun emit(event: Map<String, Any?>) = sendEvent(event)

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        eventSink = events
    }

    override fun onCancel(arguments: Any?) {
        eventSink = null
    }
}
