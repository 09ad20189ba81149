// Start piece of OrientationUtils.kt: the push feed members (dispatch to Dart, onPushLog) that the
// push code needs, registerPlugins (the embedding's plugin registration), and the recording's
// container writer (openDataSource, createWriter) that media/codec/AudioEncoder opens, while
// OrientationUtils.kt (a merged class whose other members need files of other parts) is still left
// out. The same members stand in OrientationUtils.kt's companion;
// delete this piece when OrientationUtils.kt comes into the build.
package app.util3

import android.util.Log
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.GeneratedPluginRegistrant
import app.notify.ButtonDataBuilder
import app.notify.CalleniaPushPlugin
import app.source.DataSource
import java.io.IOException

abstract class OrientationUtils {
    companion object {
        /** Calls [method] on every attached callenia_push channel, or queues it until one attaches. */
        @JvmStatic
        fun dispatch(method: String, args: Map<String, Any?>) {
            ButtonDataBuilder.mainHandler.post {
                if (CalleniaPushPlugin.channels.isEmpty()) CalleniaPushPlugin.pendingEvents.addLast(method to args)
                else CalleniaPushPlugin.channels.forEach { it.invokeMethod(method, args) }
            }
        }

        /** Sends a push event (a map) to Dart through [dispatch]. */
        @JvmStatic
        fun emitEvent(method: String, payload: Any?) {
            @Suppress("UNCHECKED_CAST")
            dispatch(method, payload as Map<String, Any?>)
        }

        /** One line of the push log feed: to logcat, and to Dart as onPushLog (queued until attach). */
        @JvmStatic
        fun log(level: String, tag: String, message: String) {
            Log.println(if (level == "E") Log.ERROR else if (level == "W") Log.WARN else Log.INFO, tag, message)
            val entry = mapOf("level" to level, "tag" to tag, "message" to message, "time" to System.currentTimeMillis())
            ButtonDataBuilder.mainHandler.post {
                if (CalleniaPushPlugin.channels.isEmpty()) CalleniaPushPlugin.pendingLogs.addLast(entry)
                else CalleniaPushPlugin.channels.forEach { it.invokeMethod("onPushLog", entry) }
            }
        }

        @JvmStatic
        fun registerPlugins(engine: FlutterEngine) {
            try {
                // Any failure to find or call registerWith is logged and swallowed, so the caller
                // carries on with no plugins registered by this call.
                GeneratedPluginRegistrant::class.java.getDeclaredMethod("registerWith", FlutterEngine::class.java)
                    .invoke(null, engine)
            } catch (e: Exception) {
                Log.e(
                    "GeneratedPluginsRegister",
                    "Tried to automatically register plugins with FlutterEngine ($engine) but could not find or invoke the GeneratedPluginRegistrant."
                )
                Log.e("GeneratedPluginsRegister", "Received exception while registering", e)
            }
        }
    }

    @Throws(IOException::class, IllegalAccessException::class)
    abstract fun openDataSource(path: String): DataSource

    /** The container writer of a recording at [path] (AudioEncoder's name for openDataSource). */
    fun createWriter(path: String): DataSource = openDataSource(path)
}
