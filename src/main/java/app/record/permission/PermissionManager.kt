package app.record.permission

import android.app.Activity
import app.record.RecordingPermissionHandler
import io.flutter.plugin.common.PluginRegistry

/** The activity that asks for RECORD_AUDIO, and the call waiting for the answer (request code 1001). */
class PermissionManager : PluginRegistry.RequestPermissionsResultListener {
    var activity: Activity? = null
    var pendingCallback: RecordingPermissionHandler? = null

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean {
        if (requestCode != 1001) return false
        val callback = pendingCallback ?: return false
        pendingCallback = null
        callback.onResult(grantResults.isNotEmpty() && grantResults[0] == 0)
        return true
    }
}
