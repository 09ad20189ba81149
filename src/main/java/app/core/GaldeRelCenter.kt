package app.core

import android.app.Application
import app.network.NetworkDelegate
import com.tencent.raft.standard.net.IRDownload
import com.tencent.raft.standard.net.IRNetwork
import com.tencent.raft.standard.storage.IRStorage

/**
 * The host API of the resource hub (GaldeRel): the host hands in its application, storage,
 * downloader and network once; until then no hub can be made
 * (KeepAliveUtils.getOrCreateResource throws "GaldeRel Not Initialized.").
 */
object GaldeRelCenter {

    @Volatile
    private var delegate: NetworkDelegate? = null

    @JvmStatic
    val networkDelegate: NetworkDelegate
        get() = delegate ?: throw IllegalStateException("GaldeRel Not Initialized.")

    @JvmStatic
    fun init(
        application: Application,
        storage: IRStorage,
        downloader: IRDownload,
        network: IRNetwork,
        config: Any,
    ) {
        synchronized(AppGlobals::class.java) {
            AppGlobals.application = application
            AppGlobals.storage = storage
            AppGlobals.downloader = downloader
            AppGlobals.network = network
            AppGlobals.config = config
            delegate = NetworkDelegate(application)
            KeepAliveLogger.context = application
            // context is set last: a hub is made only once everything else is there
            AppGlobals.context = application
        }
    }

    /** The host app version the hub was given, else the installed version name ("" if unknown). */
    @JvmStatic
    fun hostAppVersion(appInfo: AppInfo2): String {
        val given = appInfo.appVersion
        if (!given.isNullOrEmpty()) return given
        val context = AppGlobals.context ?: return ""
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
