package app.notify

import android.content.Context
import app.db.SwitchLambda
import listener.MessageListener as DiagnosticLog
import action.CapturedAction as CameraTask
import com.tencent.qcloud.tim.push.MeldaTiaManager
import logging.PushLogger as PushLog
import org.json.JSONObject

/**
 * Passes the custom push config file to MeldaTia through the experimental "setPushConfig" API,
 * then continues with [TestEnvironmentSetup]. A blank file name skips the call.
 */
internal class PushConfigTask(
    private val pushController: PushController,
    private val configFileName: String,
    private val allowRetry: Boolean,
    private val readyGraceDelayMs: Int,
    private val appContext: Context,
    private val tpnsSdkAppId: Int,
    private val timChannelKey: String?,
    private val oplusTestEnvironment: Boolean,
    private val enabledFlag: SwitchLambda,
    private val diagnosticLog: DiagnosticLog,
    private val notifyAction: CameraTask,
) : () -> Unit {
    override fun invoke() {
        // continuation: runs after the config call, or right away when no file is set
        val afterConfig = TestEnvironmentSetup(pushController, allowRetry, readyGraceDelayMs, appContext, tpnsSdkAppId, timChannelKey, oplusTestEnvironment, enabledFlag, diagnosticLog, notifyAction)
        // An empty name skips setPushConfig and moves straight on to the next step.
        if (configFileName.isEmpty()) {
            afterConfig()
            return
        }
        // Builds {"customConfigFile": name}, the JSON payload the experimental API expects.
        val data = JSONObject().put("customConfigFile", configFileName).toString()
        try {
            // The callback takes afterConfig, so on this path the chain continues only when the
            // SDK calls back.
            MeldaTiaManager.getInstance().callExperimentalAPI("setPushConfig", data,
                ConfigOrUnregisterCallback(configFileName, afterConfig, 0)
            )
        } catch (t: Throwable) {
            // Any failure keeps the previous config file and continues.
            PushLog.log("E", "setPushConfig threw, keep previous config file", t)
            // A synchronous throw means no callback will come, so the chain is continued here to
            // avoid stalling.
            afterConfig()
        }
    }
}
