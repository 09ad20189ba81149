package app.wechat.auth

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor

/**
 * Diagnosis snapshot for a failed WeChat login request: device model, WeChat's version and enabled
 * state, the system user the app runs as, and the ohos compatibility switch.
 */
class WeChatEnvSnapshot(
    val model: String,
    val wechatVersion: String?,
    val wechatEnabled: Boolean?,
    val systemUser: Int,
    val ohosCompat: Any?,
) {
    fun toMap(): Map<String, Any?> = mapOf(
        "model" to model,
        "wechat_version" to wechatVersion,
        "wechat_enabled" to wechatEnabled,
        "system_user" to systemUser,
        "ohos_compat" to ohosCompat,
    )

    companion object {
        private const val WECHAT_PACKAGE = "com.tencent.mm"

        /** WeChat's fields are null when WeChat is not installed. */
        fun collect(context: Context, ohosCompat: Any?): WeChatEnvSnapshot {
            val info = try {
                InstalledAppListMonitor.getPackageInfo(context.packageManager, WECHAT_PACKAGE, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }
            return WeChatEnvSnapshot(
                model = "${Build.MANUFACTURER} ${Build.MODEL}",
                wechatVersion = info?.versionName,
                wechatEnabled = info?.applicationInfo?.enabled,
                systemUser = Process.myUid() / 100000,
                ohosCompat = ohosCompat,
            )
        }
    }
}
