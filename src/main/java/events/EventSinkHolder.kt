package events

import io.flutter.plugin.common.EventChannel

/** Holds the sink of an event stream while Dart listens. */
class EventSinkHolder {
    @JvmField
    var sink: EventChannel.EventSink? = null
}
