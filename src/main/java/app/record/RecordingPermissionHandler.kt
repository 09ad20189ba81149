package app.record

import io.flutter.plugin.common.MethodChannel

/** Answers a hasPermission call once the permission dialog has been answered. */
class RecordingPermissionHandler(private val result: MethodChannel.Result) {
    fun onResult(granted: Boolean) {
        result.success(granted)
    }
}
