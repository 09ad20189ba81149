package androidx.recyclerview.widget

import android.content.Context
import android.view.KeyEvent
import app.platform3.PlatformBridge
import com.google.common.util.concurrent.FutureCallback
import holders.ValueHolder
import io.flutter.plugin.common.BasicMessageChannel
import keyboard.KeyResponder
import keycallbacks.KeyResponseCallback
import org.json.JSONObject
import processing.SurfaceEdge
import processing.SurfaceOutputFunction
import processing.SurfaceProcessor

/**
 * R8-merged class. Kind 1: the key channel responder of the keyboard manager (sends each key event
 * as JSON on `flutter/keyevent`, the channel in [c] as a ValueHolder, and answers with the
 * framework's `handled`). Kind 2: the secure storage's migration flags ([c] the namespace's
 * preferences, [d] the shared ones). Kind 12: hands a processor node's output to its surface
 * processor once the edge's surface is ready.
 */
class N_2 : KeyResponder, FutureCallback<Any?> {
    @JvmField val kind: Int
    @JvmField var c: Any? = null
    @JvmField var d: Any? = null

    constructor(channelHolder: ValueHolder) {
        kind = 1
        c = channelHolder
    }

    constructor(context: Context, name: String) {
        kind = 2
        c = context.getSharedPreferences("FlutterSecureStorageMigration:$name", Context.MODE_PRIVATE)
        d = context.getSharedPreferences("FlutterSecureStorageMigration", Context.MODE_PRIVATE)
    }

    constructor(kind: Int, c: Any?, d: Any?, flag: Boolean) {
        this.kind = kind
        this.c = c
        this.d = d
    }

    override fun handleEvent(event: KeyEvent, callback: KeyResponseCallback) {
        val type = when (event.action) {
            KeyEvent.ACTION_DOWN -> "keydown"
            KeyEvent.ACTION_UP -> "keyup"
            else -> {
                callback.onKeyEventHandled(false)
                return
            }
        }
        val message = HashMap<String, Any?>()
        message["type"] = type
        message["keymap"] = "android"
        message["flags"] = event.flags
        message["plainCodePoint"] = event.getUnicodeChar(0)
        message["codePoint"] = event.unicodeChar
        message["keyCode"] = event.keyCode
        message["scanCode"] = event.scanCode
        message["metaState"] = event.metaState
        message["source"] = event.source
        message["deviceId"] = event.deviceId
        message["repeatCount"] = event.repeatCount
        @Suppress("UNCHECKED_CAST")
        val channel = (c as ValueHolder).value as BasicMessageChannel<Any?>
        channel.send(message) { reply ->
            var handled = false
            if (reply is JSONObject) handled = reply.optBoolean("handled", false)
            else if (reply is Map<*, *>) handled = reply["handled"] == true
            callback.onKeyEventHandled(handled)
        }
    }

    override fun onSuccess(result: Any?) {
        if (kind == 17) {
            // Kind 17: the dual-camera node (ErrorReporter kind 7) holds its processor in primary.
            ((c as app.platform2.ErrorReporter).primary as SurfaceProcessor)
                .onOutputSurface(result as SurfaceOutputFunction.SurfaceOutput)
            return
        }
        val node = c as PlatformBridge
        (node.primary as SurfaceProcessor).onOutputSurface(result as SurfaceOutputFunction.SurfaceOutput)
    }

    override fun onFailure(t: Throwable) {
        val edge = d as SurfaceEdge
        android.util.Log.w("SurfaceProcessorNode", "Failed to send SurfaceOutput to SurfaceProcessor for $edge", t)
    }
}
