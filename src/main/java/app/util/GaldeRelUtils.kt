package app.util

import android.util.Log
import app.core.AppInfo2
import app.core.GaldeRelCenter
import app.system.DownloadConfig

/**
 * The resource hub's (GaldeRel's) log lines, by tag to logcat, and its version checks. The hub's
 * files name it also as app.log.Logger2, log.Logger2 and log.SdkLogger (imports point here).
 */
object GaldeRelUtils {
    @JvmStatic fun verbose(tag: String, msg: String) { Log.v(tag, msg) }
    @JvmStatic fun debug(tag: String, msg: String) { Log.d(tag, msg) }
    @JvmStatic fun info(tag: String?, msg: String) { Log.i(tag, msg) }
    @JvmStatic fun warn(tag: String?, msg: String) { Log.w(tag, msg) }
    @JvmStatic fun error(tag: String, msg: String?, t: Throwable? = null) { Log.e(tag, msg ?: "", t) }
    @JvmStatic fun log(tag: String, msg: String) = info(tag, msg)
    @JvmStatic fun d(tag: String, msg: String) = debug(tag, msg)
    @JvmStatic fun i(tag: String, msg: String) = info(tag, msg)
    @JvmStatic fun w(tag: String, msg: String) = warn(tag, msg)
    @JvmStatic fun e(tag: String, msg: String?, t: Throwable? = null) = error(tag, msg, t)

    /**
     * Whether the host app version is at most the config's max app version; a config without one,
     * or an unknown host version, is satisfied. Versions compare part by part as numbers ("1.10" >
     * "1.9"); a missing part counts as 0.
     */
    @JvmStatic
    fun isMaxAppVersionSatisfied(config: DownloadConfig, appVersion: String?): Boolean {
        val max = config.appMaxVersion
        if (max.isNullOrEmpty() || appVersion.isNullOrEmpty()) return true
        return compareVersions(appVersion, max) <= 0
    }

    @JvmStatic
    fun isAppVersionSupported(config: DownloadConfig, appVersion: String?): Boolean =
        isMaxAppVersionSatisfied(config, appVersion)

    /** A config is usable when it is not closed, its version is not negative and the host app version is supported. */
    @JvmStatic
    fun isConfigUsable(appInfo: AppInfo2, config: DownloadConfig): Boolean =
        config.status != 1 && config.version >= 0 &&
            isMaxAppVersionSatisfied(config, GaldeRelCenter.hostAppVersion(appInfo))

    @JvmStatic
    fun compareVersions(a: String, b: String): Int {
        val pa = a.split('.')
        val pb = b.split('.')
        for (i in 0 until maxOf(pa.size, pb.size)) {
            val x = pa.getOrNull(i)?.trim()?.toLongOrNull() ?: 0L
            val y = pb.getOrNull(i)?.trim()?.toLongOrNull() ?: 0L
            if (x != y) return x.compareTo(y)
        }
        return 0
    }
}
