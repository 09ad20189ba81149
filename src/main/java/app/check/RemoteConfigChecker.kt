package app.check

import app.system.DownloadConfig
import app.util.GaldeRelUtils

/** The outcome of checking a remote config against the request and the local configs. */
object RemoteConfigChecker {
    @JvmStatic
    fun passed(): Pair<Boolean, String?> = Pair(true, null)

    @JvmStatic
    fun failed(resId: String, reason: String): Pair<Boolean, String?> {
        GaldeRelUtils.e("RemoteResConfig", "Res($resId) Remote Config Check Failed: $reason")
        return Pair(false, reason)
    }

    /** Logs a check step of [config]; a null [note] marks the config as checked so far. */
    @JvmStatic
    fun recordCheck(config: DownloadConfig, note: String?) {
        GaldeRelUtils.d("RemoteResConfig", "Res(${config.id}) Ver(${config.version}) ${note ?: "Checked."}")
    }
}
