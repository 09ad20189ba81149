package app.remote

import android.util.Log
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlin.jvm.internal.Ref

/**
 * The remote-desktop plugin: owns the RemoteControlSession, makes the video platform views
 * ("com.tencent.callenia/remote_control_view"), answers "startStream", "command" and "release" on
 * "com.tencent.callenia/remote_control", and sends the session's events on
 * "com.tencent.callenia/remote_control/events".
 */
class RemoteControlPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private var channel: MethodChannel? = null
    private var events: EventChannel? = null
    val registry = ViewRegistry()
    var session: RemoteControlSession? = null
    private var gestureHandler: TouchGestureHandler? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val session = RemoteControlSession(binding.applicationContext, ViewLifecycleCallback(registry, 2))
        this.session = session
        registry.activeSession = session
        gestureHandler = registry
        binding.platformViewRegistry.registerViewFactory(VIEW_TYPE, registry)
        channel = MethodChannel(binding.binaryMessenger, CHANNEL).also { it.setMethodCallHandler(this) }
        events = EventChannel(binding.binaryMessenger, EVENTS).also { it.setStreamHandler(registry) }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        events?.setStreamHandler(null)
        channel = null
        events = null
        try {
            session?.release()
        } catch (e: IllegalStateException) {
            Log.w(TAG, "release on detach failed", e)
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val session = session ?: return result.error("unavailable", "not attached", null)
        when (call.method) {
            "startStream" -> startStream(session, call, result)
            "command" -> {
                @Suppress("UNCHECKED_CAST")
                val command = call.arguments as? Map<String, Any?>
                    ?: return result.error("badArgs", "command map expected", null)
                result.success(session.handleCommand(command))
            }
            "release" -> try {
                session.release()
                result.success(null)
            } catch (e: IllegalStateException) {
                result.error("releaseFailed", e.message, null)
            }
            else -> result.notImplemented()
        }
    }

    /**
     * Starts the stream into the view once its surface exists; answers "bound" when the stream
     * started, "noView" when the view is gone, replaced or the start failed.
     */
    private fun startStream(session: RemoteControlSession, call: MethodCall, result: MethodChannel.Result) {
        val viewId = call.argument<Int>("viewId")
        val url = call.argument<String>("streamUrl")
        if (viewId == null || url == null) {
            result.error("badArgs", "viewId and streamUrl expected", null)
            return
        }
        val view = registry.views[viewId] ?: return result.success("noView")
        val action = StartStreamAction(
            session,
            url,
            call.argument<String>("pullAddress"),
            call.argument<String>("postPathPrefix"),
            call.argument<Boolean>("hardwareDecoder") ?: true,
            call,
            call.argument<String>("phase2DispatchQueue"),
            gestureHandler!!,
        )
        registry.generation++
        val guard = Ref.BooleanRef()
        val release = ReleaseCallback(guard, registry.generation, registry) { kind -> result.success(kind) }
        val probe = BindProbe(guard, registry.generation, registry, view, release, action, "startStream")
        // A start still waiting for a surface is now stale: its probe answers "noView".
        registry.activeProbe?.invoke()
        registry.activeProbe = probe
        if (view.surfaceReady) {
            probe()
        } else {
            view.pendingSurfaceAction = probe
        }
    }

    companion object {
        private const val TAG = "WBRemoteControl"
        const val CHANNEL = "com.tencent.callenia/remote_control"
        const val EVENTS = "com.tencent.callenia/remote_control/events"
        const val VIEW_TYPE = "com.tencent.callenia/remote_control_view"
    }
}
