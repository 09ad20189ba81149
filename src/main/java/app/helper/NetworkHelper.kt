package app.helper

import app.system.DownloadConfig

object NetworkHelper {
    /** Whether the config names a downloaded original file. */
    @JvmStatic
    fun hasOriginLocal(config: DownloadConfig): Boolean = !config.originLocal.isNullOrEmpty()

    @JvmStatic
    fun isLocalReady(config: DownloadConfig): Boolean = hasOriginLocal(config)
}
