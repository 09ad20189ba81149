/*
 * Flutter plugin that owns the alarm method channel and tracks the activity hosting Flutter. The
 * engine callbacks create and clear the channel, whose calls go to a PluginMethodHandler given
 * this holder; the activity callbacks set host on attach and reattach and null it on every detach,
 * so code reading host must allow for null.
 */
package androidx.appcompat.app

import android.app.Activity
import com.tencent.callenia.app.PluginMethodHandler
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodChannel

/** Holds the activity that hosts Flutter and serves the alarm channel (setAlarm) from it. */
class ActivityHolder : FlutterPlugin, ActivityAware {
    /**
     * Null between any detach and the next attach, including during a configuration change.
     */
    var host: Activity? = null
    var channel: MethodChannel? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, CHANNEL).also {
            it.setMethodCallHandler(PluginMethodHandler(this, 0))
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Removing the handler before dropping the channel stops further calls reaching this
        // plugin after detach.
        channel?.setMethodCallHandler(null)
        channel = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        host = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {
        host = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        host = binding.activity
    }

    override fun onDetachedFromActivity() {
        host = null
    }

    companion object {
        /**
         * Dart must use exactly this name for its calls to arrive here.
         */
        const val CHANNEL = "com.tencent.callenia/alarm"
    }
}
