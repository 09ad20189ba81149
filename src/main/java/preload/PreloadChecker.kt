package preload

/**
 * The resource hub's auto-preload checker: the hub it serves (owner), its log tag and the GarlaRia
 * listener (callback) the hub registers for it.
 */
class PreloadChecker {
    @JvmField var owner: Any? = null
    @JvmField var tag: Any? = null
    @JvmField var callback: Any? = null
    /** Set while a full-config check runs; cleared when it has failed or every preload is started. */
    @Volatile @JvmField var running = false
    /** The auto-preload configs the last check found. */
    @JvmField var configs: List<app.system.DownloadConfig> = emptyList()

    fun updateConfigs(configs: List<app.system.DownloadConfig>) {
        this.configs = configs
    }

    /** Starts the hub's preload of the resource. */
    fun preload(resId: String) {
        (owner as app.core.ResourceHub).preload(resId, null, false)
    }
}
