package app.keepalive

import android.content.Context
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Dart's keep-alive switches on com.tencent.callenia/keep_alive: `applySettings` takes Dart's map
 * (enabled, jobIntervalMinutes, jobSchedulerEnabled, receiverEnabled), stores it and brings the
 * keep-alive job in line with it; the reply tells whether the job is scheduled.
 */
class KeepAlivePlugin(private val context: Context) : MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method != "applySettings") return result.notImplemented()
        KeepAliveConfigStore.saveSettings(context, KeepAliveConfigs.parse(call.arguments))
        result.success(KeepAliveScheduler.schedule(context))
    }
}
