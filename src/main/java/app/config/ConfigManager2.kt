package app.config

import android.content.Context
import android.content.SharedPreferences
import app.logging.DensityUtils
import app.logupload.ConfigLoader
import app.logupload.CylaZa
import app.logupload.DiagHelper
import app.util2.CommonUtils
import com.tencent.cylaza.protocol.ClientInfo
import com.tencent.cylaza.protocol.ColorStateLongTerm
import com.tencent.cylaza.protocol.RspGetLogConfig
import com.tencent.tddiag.upload.UploadTask
import java.util.concurrent.ScheduledExecutorService

/**
 * Holds the CylaZa SDK's log config: when to ask the server next (per guid), the config version
 * it has, and the colour (verbose log) state; applies what the server answers: colour level
 * commands and log pull commands, which become uploads.
 */
class ConfigManager2 {
    lateinit var context: Context
    var appId: String? = null
    var appKey: String? = null
    lateinit var executor: ScheduledExecutorService
    lateinit var configLoader: Lazy<ConfigLoader>

    /** The config requests are signed with the app key. */
    val appSecret: String? get() = appKey

    /** The colour state the server last set; it is sent back with each config request. */
    var shortTermColorState: ColorStateLongTerm = ColorStateLongTerm()

    fun preferences(): SharedPreferences = context.getSharedPreferences("cylaza_config", 0)

    val prefs: SharedPreferences get() = preferences()

    companion object {
        /** When the server gives no interval, the config is asked for again after a day. */
        const val DEFAULT_INTERVAL_SECONDS = 86400L

        @JvmStatic
        fun onConfigReceived(manager: ConfigManager2, rsp: RspGetLogConfig, client: ClientInfo, cost: Long) {
            if (rsp.serverTime > 0) {
                CommonUtils.syncServerTime(rsp.serverTime)
            }
            val interval = if (rsp.reqInterval > 0) rsp.reqInterval.toLong() else DEFAULT_INTERVAL_SECONDS
            manager.preferences().edit()
                .putString("version_" + client.guid, rsp.version ?: "0")
                .putLong("next_check_" + client.guid, CommonUtils.currentServerTime() + interval)
                .apply()
            DensityUtils.d("cylaza.cfgMgr", "config version=${rsp.version} next in ${interval}s")

            val color = rsp.colorInfo
            if (color != null) {
                val longTerm = color.colorStateLongTerm
                if (longTerm != null) {
                    manager.shortTermColorState = longTerm
                    manager.preferences().edit().putInt("color_level", if (longTerm.enabled) longTerm.level else 0).apply()
                }
                val cmd = color.colorCmd
                val level = when {
                    color.resetColorLevel -> 0
                    cmd != null && cmd.endTimestamp > CommonUtils.currentServerTime() -> cmd.level
                    longTerm != null && longTerm.enabled -> longTerm.level
                    else -> -1
                }
                if (level >= 0) {
                    CylaZa.setColorLevel(level, true)
                }
            }

            // Each pull command asks for the logs of a time window (and some paths) to be uploaded.
            rsp.pullLogInfo?.cmdInfos?.forEach { cmd ->
                val task = UploadTask()
                task.uploadType = 1
                task.label = "pull_" + cmd.taskId
                task.taskKey = "pull_" + cmd.taskId
                task.startTimestamp = cmd.startTimestamp
                task.endTimestamp = cmd.endTimestamp
                task.extraPathList = cmd.pathList
                task.extraInfo = cmd.taskId.toString()
                CylaZa.uploadInternal(task, false)
            }
            DiagHelper.sendReport(768, mapOf("status" to 1, "cost" to cost))
        }

        /** [type]: 1 network error, 2 error answer, 3 unreadable answer. The check is retried at the next start. */
        @JvmStatic
        fun onConfigError(manager: ConfigManager2, type: Int, client: ClientInfo, cost: Long, msg: String) {
            DensityUtils.d("cylaza.cfgMgr", "config error type=$type guid=${client.guid} $msg")
            DiagHelper.sendReport(768, mapOf("status" to 0, "cost" to cost, "extra1" to type, "extra4" to msg))
        }
    }
}
