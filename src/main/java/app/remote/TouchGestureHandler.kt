package app.remote

/**
 * Binds the remote-control gestures to the view a stream started in and sends gesture events
 * (canvas scale) to Dart.
 */
class TouchGestureHandler(private val session: RemoteControlSession, private val registry: ViewRegistry) {
    var lastScale = 1f

    /** The event stream of the gestures; events go to the registry's sink. */
    val eventSink get() = registry.eventSink

    /** The view whose stream started: its zoom follows the session's viewport. */
    fun bind(view: VideoPlatformView) {
        registry.activeViewId = view.viewId
        registry.activeSession = session
        view.showsContent = true
        session.displayState.transformListener = CanvasScaleListener(view, false, this)
        session.displayState.rectSupplier = ViewBoundsFunction(view)
        view.viewLayoutHelper = { session.onViewLayout(view) }
    }

    fun sendEvent(event: Map<String, Any?>) {
        eventSink?.success(event)
    }
}
