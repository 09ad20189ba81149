/*
 * Entry point that keeps the shared diagnostic state: context, logger, device info adapter, a
 * single-thread scheduled executor, the config manager and, in the host process only, a
 * LogUploader. init must run first, because every later call reads ConfigParams.hostProcess or
 * requireContext and throws while they are unset. The host process uploads directly through
 * uploadInternal, while other processes send broadcasts that the DiagReceiver registered in init
 * handles. setGuid builds the ClientInfo from the guid and the persisted installation uuid, which
 * uploadInternal then attaches to each task.
 */
package app.logupload

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.broadcast.BroadcastSender
import app.config.ConfigManager2
import com.tencent.cylaza.protocol.DeviceInfoAdapter
import app.logging.DensityUtils
import app.process.ConfigParams
import app.support.KeepAliveScheduler
import cylaza.config.ConfigUpdateTask as ConfigUpdateRunnable
import app.util2.CommonUtils
import garlaria.setting.InitParams
import com.tencent.cylaza.protocol.ClientInfo
import com.tencent.cylaza.protocol.LoggerAdapter
import com.tencent.tddiag.upload.UploadTask
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

object CylaZa {

    lateinit var configManager: ConfigManager2
    lateinit var uploadManager: LogUploader
    val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    lateinit var loggerAdapter: LoggerAdapter
    lateinit var executor: ScheduledExecutorService
    /**
     * Stays null until setGuid runs, or until an uploadType 3 upload creates one with an empty
     * guid; setGuid compares against its guid to skip repeated calls.
     */
    var clientInfo: ClientInfo? = null
    lateinit var deviceInfoAdapter: DeviceInfoAdapter
    /**
     * Set by init; requireContext throws while it is still null.
     */
    var appContext: Context? = null

    /** The installation uuid once read (see loadUuid). */
    private object UuidCache {
        var uuid: String? = null
    }

    fun requireContext(): Context {
        return appContext ?: throw IllegalStateException("must call CylaZa.initialize() first")
    }

    // Reads the persisted installation uuid once, creating and storing it on first use.
    private fun loadUuid(context: Context): String {
        if (UuidCache.uuid == null) {
            val sharedPreferences = context.getSharedPreferences("cylaza_uuid", Context.MODE_PRIVATE)
            var stored: String? = null
            try {
                stored = sharedPreferences.getString("uuid", null)
            } catch (e: ClassCastException) {
                // a value of another type counts as missing
            }
            // A missing or wrongly typed value gets a fresh random UUID, stored with the
            // asynchronous apply, so later loads in any run read the same value.
            if (stored == null) {
                stored = UUID.randomUUID().toString()
                sharedPreferences.edit().putString("uuid", stored).apply()
            }
            UuidCache.uuid = stored
        }
        return UuidCache.uuid
            ?: throw UninitializedPropertyAccessException("lateinit property value has not been initialized")
    }

    fun init(context: Context, config: InitParams, isHost: Boolean) {
        // The logger is set first so the debug line below and every later log call have a target.
        DensityUtils.logger = config.loggerAdapter
        DensityUtils.d("cylaza.core", "init host=$isHost")

        appContext = context

        // The host flag can be set once per process: calling init again with the same flag passes,
        // with the opposite flag throws.
        val prevHost = ConfigParams.hostProcess
        if (prevHost != null && prevHost != isHost) {
            throw IllegalStateException("host process already set")
        }
        ConfigParams.hostProcess = isHost

        val protocol = "https"
        // The system property cylaza.cgi.host overrides the default host.
        CommonUtils.cgiHost = System.getProperty("cylaza.cgi.host", "$protocol://content.rconfig.qq.com/")

        loggerAdapter = config.loggerAdapter
        // The init params must carry a device info adapter, otherwise the non-null assertion
        // throws here.
        deviceInfoAdapter = config.deviceInfoAdapter!!

        // Keeps one executor across repeated init calls, while the config manager below is rebuilt
        // each time and shares it.
        if (!::executor.isInitialized) executor = Executors.newSingleThreadScheduledExecutor()

        configManager = ConfigManager2().apply {
            this.context = context
            appId = config.appId
            appKey = config.appKey
            executor = CylaZa.executor
            configLoader = lazy { ConfigLoader() }
        }.also {
            // A task built from the new manager is queued on the shared executor right after
            // construction.
            executor.execute(com.tencent.rmonitor.common.util.a_2(it, 11))
        }

        // The compareAndSet lets only the first init call register the receiver, so a repeated
        // init cannot register it twice.
        if (DiagReceiver.receiverRegistered.compareAndSet(false, true)) {
            val filter = IntentFilter().apply {
                addAction("com.tencent.tddiag.ACTION_FLUSH_LOG")
                // Both roles listen for flush; the host also takes upload requests from other
                // processes, while the others take color level changes sent by the host.
                if (isHost) {
                    addAction("com.tencent.tddiag.ACTION_UPLOAD_LOG")
                } else {
                    addAction("com.tencent.tddiag.ACTION_SET_COLOR_LEVEL")
                }
            }
            // Only senders holding this app-specific permission reach the receiver.
            val permission = "${context.packageName}.permission.TDOS_DIAGNOSE_BROADCAST"

            // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED; older versions
            // use the variant without flags.
            if (Build.VERSION.SDK_INT >= 33) {
                KeepAliveScheduler.registerReceiverFlags(
                    context,
                    DiagReceiver(),
                    filter,
                    permission,
                    null,
                    Context.RECEIVER_NOT_EXPORTED
                )
            } else {
                KeepAliveScheduler.registerReceiverCompat(
                    context,
                    DiagReceiver(),
                    filter,
                    permission,
                    null
                )
            }
        }

        // uploadManager is assigned only here, so in other processes it stays uninitialized and
        // only host paths may touch it.
        if (isHost) {
            uploadManager = LogUploader(context, config)
            mainHandler.postDelayed(
                com.tencent.rmonitor.common.util.a_2(ReferenceAdapter(0, this, 0), 14),
                10_000
            )
        }
    }

    fun setGuid(guid: String) {
        DensityUtils.d("cylaza.core", "setGuid $guid")
        val isHost = ConfigParams.hostProcess
            ?: throw IllegalStateException("call CylaZa.install() first")
        if (!isHost) {
            throw IllegalStateException("call on host process only")
        }
        // A repeated identical guid returns early, so ClientInfo is not rebuilt and the config
        // check is not repeated.
        if (clientInfo?.guid == guid) return

        DiagHelper.deviceTdId = guid

        val context = requireContext()
        val info = ClientInfo(context, guid, loadUuid(context), deviceInfoAdapter, null)
        clientInfo = info
        // An empty guid still replaces clientInfo but never triggers a config update.
        if (guid.isNotEmpty()) {
            var nextCheck = 0L
            try {
                nextCheck = configManager.preferences().getLong("next_check_" + info.guid, 0L)
            } catch (e: ClassCastException) {
                // a value of another type counts as never checked
            }
            val now = CommonUtils.nowSeconds()
            // update when the check is due or the stored time lies more than a day ahead
            if (nextCheck - 86400 > now || nextCheck <= now) {
                configManager.executor.execute(
                    ConfigUpdateRunnable(configManager, info, SystemClock.elapsedRealtime())
                )
            } else {
                DensityUtils.d("cylaza.cfgMgr", "skip update due to interval too short")
            }
        }
    }

    fun setColorLevel(level: Int, fromCaller: Boolean) {
        DensityUtils.d("cylaza.core", "setColorLevel $level")
        loggerAdapter.setColorLevel(level)

        // The level is always applied locally; only a call with fromCaller true in the host goes
        // on to broadcast it.
        if (!fromCaller) return

        val isHost = ConfigParams.hostProcess
            ?: throw IllegalStateException("call CylaZa.install() first")
        if (!isHost) return

        val intent = Intent("com.tencent.tddiag.ACTION_SET_COLOR_LEVEL").apply {
            putExtra("level", level)
        }
        BroadcastSender.send(requireContext(), intent)
    }

    fun upload(task: UploadTask) {
        val isHost = ConfigParams.hostProcess
            ?: throw IllegalStateException("call CylaZa.install() first")

        // In the host the task is queued asynchronously.
        if (isHost) {
            uploadInternal(task, false)
            return
        }

        // Other processes pass the task as JSON in a broadcast to the host; the listener object
        // cannot go along.
        val intent = Intent("com.tencent.tddiag.ACTION_UPLOAD_LOG").apply {
            putExtra("task", CommonUtils.toJson(task))
            putExtra("saveSync", false)
        }
        BroadcastSender.send(requireContext(), intent)

        val listener = task.listener
        // A listener is not carried over, so an error is logged and two callbacks built from it
        // are posted to the main thread.
        if (listener != null) {
            val error = IllegalStateException("not host process")
            DensityUtils.e("cylaza.core", "listener only available in host process", error)
            mainHandler.post(com.tencent.rmonitor.common.util.a_2(ReferenceAdapter(0, listener, 1)))
            mainHandler.post(com.tencent.rmonitor.common.util.a_2(ReferenceAdapter(0, listener, 2)))
        }
    }

    fun uploadInternal(task: UploadTask, sync: Boolean) {
        DensityUtils.d("cylaza.core", "uploadLogInternal sync=$sync")

        val isHost = ConfigParams.hostProcess
            ?: throw IllegalStateException("call CylaZa.install() first")
        if (!isHost) {
            throw IllegalStateException("call on host process only")
        }

        // Every upload type except 3 needs a non-empty guid, otherwise the task is only logged as
        // an error and dropped.
        if (task.uploadType != 3) {
            val guid = clientInfo?.guid
            if (clientInfo == null || guid.isNullOrEmpty()) {
                DensityUtils.e(
                    "cylaza.core",
                    "can not upload, call CylaZa.setUserId() first",
                    IllegalStateException("guid not set")
                )
                return
            }
        } else if (clientInfo == null) {
            val context = requireContext()
            clientInfo = ClientInfo(context, "", loadUuid(context), deviceInfoAdapter, null)
        }

        task.clientInfo = clientInfo
            ?: throw UninitializedPropertyAccessException("lateinit property clientInfo has not been initialized")

        // The sync path only prepares and persists the task; the async path hands it to
        // UploadRunnable in mode 2 on the uploader's work executor.
        if (sync) {
            KeepAliveScheduler.prepareTask(task)
            KeepAliveScheduler.saveTask(task, uploadManager.context, true)
        } else {
            uploadManager.workExecutor.execute(UploadRunnable(uploadManager, task, 2))
        }
    }
}
