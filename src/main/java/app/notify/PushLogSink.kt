package app.notify

import app.util3.OrientationUtils

/** Hands push log lines (from the logcat tap) to the push log feed, onPushLog in Dart. */
class PushLogSink(val kind: Int) : EventSink {
    override fun invoke(level: String, tag: String, message: String) {
        OrientationUtils.log(level, tag, message)
    }
}
