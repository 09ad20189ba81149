package share

import io.flutter.plugin.common.EventChannel

/** The scanner's event stream while Dart listens (DispatchTask kinds 15, 16). */
class ShareController {
    @JvmField var eventSink: EventChannel.EventSink? = null
}
