package app.notify

import android.content.Context
import app.db.SwitchLambda
import listener.MessageListener as DiagnosticLog
import app.task2.ShareIntention
import action.CapturedAction as CameraTask
import com.tencent.imsdk.v2.V2TIMManager
import logging.PushLogger as PushLog
import org.json.JSONObject

/**
 * Selects the IM server cluster through the experimental "setCustomServerInfo" API, then
 * continues with [PushRegistrar]. serverType 0 is the public default, so the call is skipped.
 */
internal class ServerInfoTask(
    private val pushController: PushController,
    private val serverType: Int,
    private val appContext: Context,
    private val tpnsSdkAppId: Int,
    private val timChannelKey: String?,
    private val oplusTestEnvironment: Boolean,
    private val enabledFlag: SwitchLambda,
    private val diagnosticLog: DiagnosticLog,
    private val notifyAction: CameraTask,
) : () -> Unit {
    override fun invoke() {
        // continuation: runs after custom server info is set (directly for the public-cloud default)
        val afterServerInfo = PushRegistrar(pushController, appContext, tpnsSdkAppId, timChannelKey, oplusTestEnvironment, enabledFlag, diagnosticLog, notifyAction)
        // Type 0 sends nothing, leaving the SDK on the cluster chosen by the SDKAppID region.
        if (serverType == 0) {
            PushLog.log("I", "setCustomServerInfo skipped: serverType=0 (public cloud by SDKAppID region)", null)
            afterServerInfo()
            return
        }
        val data = JSONObject().put("serverType", serverType).toString()
        try {
            // PushRegistrar runs from the ShareIntention callback, not here, when the call is
            // accepted.
            V2TIMManager.getInstance().callExperimentalAPI("setCustomServerInfo", data,
                ShareIntention(serverType, afterServerInfo, 4))
        } catch (t: Throwable) {
            // Any failure falls back to the default cluster and continues.
            PushLog.log(
                "E", "setCustomServerInfo threw, fall back to default cluster", t,
            )
            // Continuing here keeps registration from waiting on a callback that a thrown call
            // never issues.
            afterServerInfo()
        }
    }
}
