package app.task2

import io.flutter.plugin.common.EventChannel

/** The stream handler of an event channel: holds the sink while Dart listens (DispatchTask kind 0 sends through it). */
class EventForwarder : EventChannel.StreamHandler {
    @JvmField var eventSink: EventChannel.EventSink? = null

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        eventSink = events
    }

    override fun onCancel(arguments: Any?) {
        eventSink = null
    }
}
