// Start piece of DispatchTask.kt (kind 6: sending a one-tap share to the vendor service, whose
// ShareService is the OneTapServiceProxy and share its setRequest; kind 18: a WeChat mini program's
// reply to WeChatSharePlugin's event stream; kind 21: the reader thread of the push logcat tap;
// kind 19: MicPlugin's startScan (in DispatchTask.kt the plugin's SDK bridge, the scan preparation
// and the scanner go by accessoryBridge()/prepareScan()/scanner: here requireSdk(),
// ensureNotReleased() and the bridge's controller); kinds 24 and 25: the monitor-query timeout of the remote-control session and a gesture event to Dart), while
// DispatchTask.kt (a merged class whose other kinds need files of other parts) is still left out.
// Delete this piece when DispatchTask.kt comes into the build (its constructor and these kinds are
// the same).
package app.task2

import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import app.obneno.OneTapServiceProxy
import com.telsator.android.onetapsharesdk.ObneNoData
import onetap.share.ObneNoDelegate
import onetap.share.ShareData
import app.notify.EventSink
import app.notify.PushLogcatTap
import app.wechat.auth.WeChatSharePlugin
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import java.io.BufferedReader
import java.io.InputStreamReader
import app.remote.RemoteControlSession
import app.remote.StreamSession
import app.remote.TouchGestureHandler
import app.insta360.bridge.MicPlugin
import io.flutter.plugin.common.MethodChannel

class DispatchTask(val kind: Int, val target: Any?, val argument: Any?) : Runnable {
    override fun run() {
        when (kind) {
            6 -> {
                val delegate = target as ObneNoDelegate
                val data = argument as ShareData
                // Checks run in order: inactive first, then unbound service; either case only logs
                // and shares nothing.
                if (!delegate.activated) {
                    Log.e("ObneNo-Delegate", "share: not activated")
                } else if (delegate.service == null) {
                    Log.e("ObneNo-Delegate", "share: service not bound")
                } else {
                    try {
                        // An empty package name is filled from the delegate's context when one is
                        // available.
                        if (TextUtils.isEmpty(data.remotePackageName)) {
                            val context = delegate.context
                            if (context != null) {
                                data.remotePackageName = context.packageName
                            }
                        }
                        val shareData = ObneNoData(data)
                        val ret = (delegate.service as OneTapServiceProxy).setRequest(shareData)
                        if (ret != 0) {
                            Log.e("ObneNo-Delegate", "share: failed, ret=$ret")
                        }
                    } catch (e: RemoteException) {
                        Log.e("ObneNo-Delegate", "share: RemoteException, e: " + e.message)
                    }
                }
            }
            18 -> {
                val plugin = target as WeChatSharePlugin
                val response = argument as WXLaunchMiniProgram.Resp
                val sink = plugin.eventSink
                if (sink != null) {
                    val extMsg = response.extMsg
                    sink.success(
                        mapOf(
                            "errCode" to response.errCode,
                            "type" to response.type,
                            "extMsg" to (extMsg ?: "")
                        )
                    )
                }
            }
            19 -> {
                val plugin = target as MicPlugin
                val result = argument as MethodChannel.Result
                val bridge = plugin.requireSdk()
                // The scan is prepared before it starts, and success is reported only after
                // startScan returns without throwing.
                bridge.ensureNotReleased()
                bridge.controller.startScan()
                result.success(null)
            }
            21 -> {
                val tap = target as PushLogcatTap
                val line = argument as EventSink
                try {
                    // Blocks on logcat output until the tap stops running or the stream ends; a
                    // null process throws and falls to the catch.
                    val process = tap.process!!
                    val reader = BufferedReader(InputStreamReader(process.inputStream))
                    while (tap.running) {
                        val text = reader.readLine() ?: return
                        PushLogcatTap.dispatchLine(text, line)
                    }
                } catch (e: Throwable) {
                    if (tap.running) {
                        Log.w("PushLogcatTap", "logcat reader stopped: " + e.message)
                    }
                }
            }
            24 -> {
                val session = target as StreamSession
                val control = argument as RemoteControlSession
                val monitoring = session.monitoring
                // Acts only if this session is still the current one for its mode and not yet
                // finished, so a later session is not timed out by a stale runnable.
                if ((if (monitoring) control.monitorSession else control.observeSession) === session && !session.finished) {
                    session.finished = true
                    session.timedOut = true
                    if (Log.isLoggable("WBRemoteControl", 4)) {
                        Log.i(
                            "WBRemoteControl",
                            "phase3 monitorQuery obs=" + session.observationId + " outcome=observation_timeout"
                        )
                    }
                    if (monitoring) {
                        control.finishMonitor("timeout")
                    }
                }
            }
            25 -> {
                val handler = target as TouchGestureHandler
                val event = argument as Map<*, *>?
                handler.eventSink?.success(event)
            }
        }
    }
}
