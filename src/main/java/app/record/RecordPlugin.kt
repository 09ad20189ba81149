/*
 * Connects the record plugin to the Flutter engine and activity. Attaching to the engine builds an
 * ErrorReporter around the shared PermissionManager and installs it as the method channel handler.
 * Detaching removes the handler and disposes every recorder still held in that reporter's map. The
 * activity callbacks keep PermissionManager's activity current and register it for permission
 * results, clearing the activity on any detach.
 */
package app.record

import app.platform2.ErrorReporter
import app.record.diagnostics.DiagnosticReporter
import app.record.permission.PermissionManager
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodChannel

/** The audio recorder plugin: ErrorReporter kind 10 answers `com.tencent.callenia/record`. */
class RecordPlugin : FlutterPlugin, ActivityAware {
    /**
     * One instance is shared by the channel handler and the activity callbacks, so requests made
     * through the channel see the current activity.
     */
    private val permissionManager = PermissionManager()
    private var channel: MethodChannel? = null
    private var handler: ErrorReporter? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val reporter = ErrorReporter(permissionManager, binding.binaryMessenger, binding.applicationContext, DiagnosticReporter())
        handler = reporter
        channel = MethodChannel(binding.binaryMessenger, CHANNEL).also { it.setMethodCallHandler(reporter) }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
        handler?.let { reporter ->
            @Suppress("UNCHECKED_CAST")
            val recorders = reporter.holder as java.util.concurrent.ConcurrentHashMap<String, RecorderWrapper>
            // Each recorder left in the reporter's map is passed to disposeRecorder with its id.
            for ((id, recorder) in recorders) reporter.disposeRecorder(recorder, id, null)
        }
        handler = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        permissionManager.activity = binding.activity
        binding.addRequestPermissionsResultListener(permissionManager)
    }

    override fun onDetachedFromActivityForConfigChanges() {
        permissionManager.activity = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        onAttachedToActivity(binding)
    }

    override fun onDetachedFromActivity() {
        permissionManager.activity = null
    }

    companion object {
        const val CHANNEL = "com.tencent.callenia/record"
    }
}
