/*
 * Manages one recorder id's AudioRecorder and its two event channels. The init block ties each
 * channel's listen and cancel to a volatile sink field. startRecording builds a new AudioRecorder
 * whose state changes, and, when there is no path, whose PCM chunks, are posted to the main
 * thread. There they go out through whichever sink is listening at that moment; with no listener,
 * the event is dropped. A start failure reaches Dart as a "record" error and is also logged to
 * diagnostics.
 */
package app.record

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.record.config.RecordConfig
import app.record.diagnostics.DiagnosticReporter
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel

/**
 * One recorder of the record channel: its state events (0 paused, 1 recording, 2 stopped) on
 * `com.tencent.callenia/record/events/<id>` and its streamed PCM chunks on
 * `com.tencent.callenia/record/eventsRecord/<id>`.
 */
class RecorderWrapper(
    private val context: Context,
    private val recorderId: String,
    messenger: BinaryMessenger,
    private val diagnostics: DiagnosticReporter,
) {
    var recorder: AudioRecorder? = null
    var eventChannel: EventChannel? = EventChannel(messenger, "com.tencent.callenia/record/events/$recorderId")
    var recordEventChannel: EventChannel? = EventChannel(messenger, "com.tencent.callenia/record/eventsRecord/$recorderId")
    /**
     * The recorder calls back from its reader thread, and those calls are moved to the main looper
     * before any sink is touched.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    @Volatile private var stateSink: EventChannel.EventSink? = null
    @Volatile private var recordSink: EventChannel.EventSink? = null

    init {
        eventChannel?.setStreamHandler(object : EventChannel.StreamHandler {
            override fun onListen(arguments: Any?, events: EventChannel.EventSink) { stateSink = events }
            override fun onCancel(arguments: Any?) { stateSink = null }
        })
        recordEventChannel?.setStreamHandler(object : EventChannel.StreamHandler {
            override fun onListen(arguments: Any?, events: EventChannel.EventSink) { recordSink = events }
            override fun onCancel(arguments: Any?) { recordSink = null }
        })
    }

    fun startRecording(config: RecordConfig, result: MethodChannel.Result) {
        try {
            // A running recording is stopped before a new one starts.
            recorder?.dispose()
            // Chunks are streamed only when there is no path; with a path, the recorder writes the
            // file and Dart gets no PCM events.
            val onData: ((ByteArray) -> Unit)? = if (config.path == null) { chunk ->
                mainHandler.post { recordSink?.success(chunk) }
            } else null
            val created = AudioRecorder(config, onData) { state -> mainHandler.post { stateSink?.success(state) } }
            created.start()
            recorder = created
            diagnostics.report(recorderId, "recording started (${config.encoder.value()})")
            result.success(null)
        } catch (e: Exception) {
            diagnostics.report(recorderId, "recording failed to start", e)
            result.error("record", e.message, e.cause)
        }
    }

    fun afterCancel() {
        diagnostics.report(recorderId, "recording cancelled")
    }

    fun afterStop() {
        diagnostics.report(recorderId, "recording stopped")
    }
}
