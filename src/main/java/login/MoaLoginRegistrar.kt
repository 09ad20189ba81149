package login

import android.util.Log
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

/**
 * Joins MoaLoginPlugin to the engine: it needs the activity, so it is made when the engine attaches
 * to one, answers on [CHANNEL], and is handed to the activity's moaLoginPlugin (MainActivity
 * forwards its results, intents and lifecycle to the ITLogin SDK through it).
 */
class MoaLoginRegistrar : FlutterPlugin, ActivityAware {
    private var messenger: BinaryMessenger? = null
    var plugin: MoaLoginPlugin? = null
        private set

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        messenger = binding.binaryMessenger
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        messenger = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        val activity = binding.activity
        val moa = MoaLoginPlugin(activity)
        moa.channel = MethodChannel(messenger!!, CHANNEL)
        moa.channel.setMethodCallHandler(moa)
        plugin = moa
        handOver(activity, moa)
    }

    override fun onDetachedFromActivity() {
        plugin?.let { moa ->
            moa.channel.setMethodCallHandler(null)
            handOver(moa.activity, null)
        }
        plugin = null
    }

    override fun onDetachedFromActivityForConfigChanges() = onDetachedFromActivity()

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) = onAttachedToActivity(binding)

    /** Sets the activity's moaLoginPlugin where it has one (MainActivity). */
    private fun handOver(activity: android.app.Activity, moa: MoaLoginPlugin?) {
        val setter = activity.javaClass.methods.firstOrNull { it.name == "setMoaLoginPlugin" } ?: return
        runCatching { setter.invoke(activity, moa) }
            .onFailure { Log.w("MoaLoginPlugin", "setMoaLoginPlugin failed: ${it.message}") }
    }

    companion object {
        const val CHANNEL = "com.tencent.callenia/moa_login"
    }
}
