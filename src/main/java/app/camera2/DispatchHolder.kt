package app.camera2

/** Holds the sink that events are dispatched to (TaskRunner selector 8: an app.dispatch.EventSink). */
class DispatchHolder(@JvmField val sink: Any?)
