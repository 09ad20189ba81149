package app.remote

import android.content.Context
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

/**
 * The remote-control views by id, the session bound to the active one, and the event stream to
 * Dart; as PlatformViewFactory it makes the views.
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

    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        val mode = (args as? Map<*, *>)?.get("mode") as? String
        val view = VideoPlatformView(context, viewId, mode)
        ViewLifecycleCallback(this, 0).invoke(view)
        return view
    }

    fun clearActive() {
        activeViewId = null
    }

    fun disposeView(view: VideoPlatformView, reason: String) {
        dispatchEvent(mapOf("type" to "viewDisposed", "viewId" to view.viewId, "reason" to reason))
    }

    /** Sends an event to Dart, if it listens. */
    fun dispatchEvent(event: Map<String, Any?>) {
        eventSink?.success(event)
    }

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        eventSink = events
    }

    override fun onCancel(arguments: Any?) {
        eventSink = null
    }
}
