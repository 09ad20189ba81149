/*
 * Creates download requests for resource ids and starts asynchronous preloads through a loading
 * holder. The error reporter, result cache and callback handler are created once and shared: the
 * reporter goes into both holders and into every request, and the other two are handed to each
 * request. The init block fills in config, both holders and the delivery client. It must finish
 * before requests are built, because each request copies the hub's delivery at that moment.
 */
package app.core

import text.util.StringUtils
import support.CallbackHandler
import support.ThreadPool
import app.platform2.ErrorReporter
import android.os.SystemClock
import androidx.appcompat.widget.g0_2
import app.dispatch.DynamicHolder
import app.garlaria.DeliveryInitializer
import app.system.DownloadConfig
import app.task4.BackgroundTask
import preload.PreloadChecker as FetchOutcome
import app.task5.ResultCache
import app.task5.TaskDispatcher
import app.preset.TaskRunner
import app.resource.ConfigSnapshot
import galderel.GaldeRelParams
import galderel.ReporterHost
import galderel.ResListener
import garlaria.setting.DeliveryClient
import logging.Logger2
import java.util.concurrent.ConcurrentHashMap

class ResourceHub(
    private val params: AppInfo2,
    options: g0_2
) : ReporterHost(null) {
    /**
     * The same reporter instance goes to both holders and to every request as its client.
     */
    private val loader = ErrorReporter(params)
    private val executor = ThreadPool(3)
    private val metrics = ResultCache(0)
    private val callback = CallbackHandler(this, 2)
    private val listener = KeepAlivePrefs(this, 0)
    private val config: GaldeRelParams
    private val cache: DynamicHolder
    private val manager: DynamicHolder
    private var delivery: DeliveryClient? = null

    /**
     * Blank ids return null without touching the map held by the cache holder; an id with no entry
     * also yields null.
     */
    fun getResInfo(resId: String): DownloadConfig? =
        if (StringUtils.isBlank(resId)) null else (cache.value as ConcurrentHashMap<*, *>)[resId] as DownloadConfig?

    fun preload(resId: String, listener: ResListener?, forceRefresh: Boolean) {
        // the request is built by the hub the manager was created for
        val hub = manager.value as ResourceHub
        // Builds a priority-2 request with verbose set, forceRefresh passed through and the stored
        // DownloadConfig for resId, then hands it with the listener to the manager's async preset
        // load.
        manager.loadPresetAsync(resId,
            TaskRunner(manager, hub.newRequest(resId, 2, forceRefresh, hub.getResInfo(resId), true), listener, 2))
    }

    fun newRequest(resId: String, priority: Int, forceRefresh: Boolean, downloadConfig: DownloadConfig?, verbose: Boolean): DownloadRequest {
        val enableRetry = config != null
        val client = loader
        val bucket = metrics
        return DownloadRequest(params, resId, client, bucket, downloadConfig, verbose, if (enableRetry) callback else null).apply {
            // Uptime is monotonic, so later elapsed-time measurements are unaffected by wall-clock
            // changes.
            timing.startTime = SystemClock.uptimeMillis()
            this@apply.priority = priority
            // If delivery creation failed during init, every request receives null here.
            this@apply.delivery = this@ResourceHub.delivery
            this@apply.forceRefresh = forceRefresh
        }
    }

    /**
     * Defaults are priority 1, no forced refresh and verbose on; forceRefresh is always false on
     * this path.
     */
    fun requestResource(resId: String, priority: Int = 1, downloadConfig: DownloadConfig? = null): DownloadRequest =
        requestResource(this, resId, priority, downloadConfig)

    companion object {
        // The companion form lets callers pass the hub explicitly.
        fun requestResource(hub: ResourceHub, resId: String, priority: Int = 1, downloadConfig: DownloadConfig? = null): DownloadRequest =
            hub.newRequest(resId, priority, false, downloadConfig, true)
    }

    init {
        // When the options carry no GaldeRelParams, defaults are used and the fallback is logged.
        config = options.c as GaldeRelParams?
            ?: run {
                val context = KeepAliveLogger.context
                Logger2.info("GaldeRel", "init galderel, use default params")
                GaldeRelParams()
            }
        // The info holder must exist first, because the loading holder takes it as a constructor
        // argument.
        val infoHolder = DynamicHolder(params, loader, false)
        cache = infoHolder
        val loadHolder = DynamicHolder(this, loader, infoHolder, 3)
        manager = loadHolder

        val current = delivery
        if (current == null) {
            // A throwing initializer is logged and leaves delivery null, so the hub still works
            // without a delivery client.
            val created = kotlin.runCatching { DeliveryInitializer.create(params, options) }
                .onFailure { Logger2.error("GarlaRiaConfig", "GarlaRia Init Fail.", it) }
                .getOrNull()
            delivery = created
            // the hub's load events (its callback handler is their reporter) go to the client's report manager
            logReporter = created?.reportManager
            if (created != null) {
                // The auto-preload helper is tagged per app; the cast throws if appId is not a
                // String.
                val deliveryHub = FetchOutcome().apply {
                    owner = this@ResourceHub
                    tag = "AutoPreload-${params.appId as String}"
                    // created only for its constructor's side effects
                    ConfigSnapshot(this, 8)
                    callback = KeepAlivePrefs(this, 1)
                }
                // The helper's callback is registered before the background task is posted, and
                // the hub's own listener is registered after it.
                created.addListener(deliveryHub.callback as KeepAlivePrefs)
                TaskDispatcher.runOnMain(BackgroundTask(0))
                created.addListener(listener)
            }
        }
        val appInfo = params
        // For example, appId a1, appName demo and resType 2 give the name "coverity_a1_demo_2".
        val coverityName = "coverity_" + appInfo.appId + "_" + appInfo.appName + "_" + appInfo.resType
        KeepAliveLogger.storage.createIRStorage(coverityName)
    }

}
