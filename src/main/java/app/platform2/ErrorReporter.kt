/*
 * Bundles many unrelated roles into one class, and the constructor that built an instance decides
 * which role it plays. Each constructor fills the five untyped slots primary, secondary, tertiary,
 * listener and holder with its own layout and sets kind, which onSuccess and onError switch on.
 * The roles are an orientation and rotation-lock event stream, a one-shot location request, an
 * output-config builder, linking of a dual-camera output edge, a per-id audio recorder method
 * handler, a resource-config manager, secure-storage migration callbacks, a media browser host, a
 * bridge registrar and a set of thread pools. Methods of one role cast the slots to that role's
 * types, so calling them on an instance built for another role fails with a cast error.
 */
package app.platform2

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.location.Location
import android.location.LocationManager
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.service.media.MediaBrowserService
import android.util.Log
import androidx.media.MediaBrowserServiceCompat
import androidx.recyclerview.widget.N_2
import app.oneid.bridge.ResultAdapter
import app.bridge.BridgeChannel
import app.bridge.BridgeInstanceStore
import app.bridge.PendingCallback
import app.bridge.MessengerBinding
import app.bridge.ProxyApiCodec
import app.bridge.support.IndexedCallback
import processing.SurfaceEdge
import processing.SurfaceOutputFunction as SurfaceLinkTask
import processing.SurfaceProcessor as SurfaceProcessorHandle
import futureutils.CallbackListener as CallbackRunner
import com.google.common.util.concurrent.Futures as FutureChains
import common.Utils as CameraLogger
import app.camera.output.DynamicRangeSpec
import surfaces.InputSurfaceInfo as SurfaceInputInfo
import processingconfig.OutputPair
import camera.CameraInternal as CameraHandle
import app.camera.surface.OutputConfig
import processing.SurfaceEdge.DeferredSurface as SurfaceHandle
import threading.ThreadChecks
import executors.CameraExecutors as ExecutorProvider
import app.core.AppGlobals
import app.core.AppInfo2
import app.core.ConfigLoader
import app.device.LocationUpdateListener
import app.json.ResConfigJson
import app.keys.KeyBuilder
import app.util.GaldeRelUtils as Logger
import app.media.BrowserServiceImpl
import app.orientation.OrientationState
import app.permission.PermissionCompat
import app.preset.TaskRunner
import app.record.RecorderWrapper
import app.record.RecordingPermissionHandler
import app.record.config.RecordConfigParser
import app.record.diagnostics.DiagnosticReporter
import app.record.model.Encoder
import app.record.permission.PermissionManager
import app.remote.OrientationWatcher
import app.remote.RotationLockObserver
import app.res.hub.ConfigStore
import app.res.hub.InitTask
import app.res.hub.LocalResConfigMap
import app.res.hub.TaskResUpdate
import app.system.DownloadConfig as ResConfig
import app.res.store.ResConfigStore
import securestorage.StorageCallback as ChannelCallback
import securestorage.SecureStorage
import securestorage.StorageCallback
import securestorage.StorageCallback as MigrationResultCallback
import android.content.SharedPreferences as EncryptedPreferences
import app.text.StringMatch
import app.util.ResultChecks
import com.tencent.qmethod.pandoraex.monitor.F_2
import com.tencent.qmethod.pandoraex.monitor.p
import com.tencent.qmethod.pandoraex.monitor.x_2
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import javax.crypto.Cipher
import kotlin.jvm.internal.Ref

/**
 * A single object can be handed out as a stream handler, storage callback, registrar or method
 * handler, but only the methods that match its constructor's slot layout work on it.
 */
open class ErrorReporter : EventChannel.StreamHandler,
    StorageCallback,
    webview.WebViewHolder.Registrar, Ba.SslCertificateDNameHandler.Registrar,
    MethodChannel.MethodCallHandler {
    /**
     * Set by each constructor: 0 thread pools, 1 registrar, 2 config manager, 4 location and
     * orientation, 6 media browser, 7 dual surface, 10 recorder handler; the storage constructor
     * takes its value from the caller, and 8 selects the preferences-migration branches.
     */
    @JvmField
    var kind: Int = 5
    /**
     * The meaning of this slot and the four below depends on kind; for example, primary is the
     * Context for kind 4, the latest-config map for kind 2 and the permission manager for kind 10.
     */
    @JvmField
    var primary: Any? = null
    @JvmField
    var secondary: Any? = null
    @JvmField
    var tertiary: Any? = null
    @JvmField
    var listener: Any? = null
    @JvmField
    var holder: Any? = null

    /**
     * All slots stay null, so build() throws until a caller assigns the five builder properties.
     */
    constructor() {
        kind = 5
    }

    // The location session (kind 4): the pending result, the context and main-thread handler, and
    // the timeout task.
    var pendingResult: MethodChannel.Result?
        get() = tertiary as MethodChannel.Result?
        set(value) {
            tertiary = value
        }
    /**
     * Like handler below, this throws on an instance whose primary slot was not filled by the
     * context constructor.
     */
    val context: Context get() = primary as Context
    val handler: Handler get() = secondary as Handler
    var timeoutTask: PendingCallback?
        get() = holder as PendingCallback?
        set(value) {
            holder = value
        }

    // The orientation stream's current sink (null once cancelled).
    val activeSink: EventChannel.EventSink? get() = tertiary as EventChannel.EventSink?

    // The pigeon registrar (kind 1): its messenger, its instance store and the codec of its calls
    // (getCodec, also read as codec()).
    val binaryMessenger: BinaryMessenger get() = primary as BinaryMessenger
    /**
     * Holds the BridgeInstanceStore created by the registrar constructor.
     */
    val instanceManager: Any? get() = secondary
    fun codec(): MessageCodec<Any?> = getCodec()

    /**
     * The location session and the orientation stream share this layout: the Context in primary
     * and a main-looper Handler in secondary.
     */
    constructor(context: Context) : this(context, 4)

    /**
     * Starts the orientation stream: it reports the current rotation-lock state, watches the
     * setting for changes and starts an orientation watcher, keeping all three in slots so
     * stopObserving can undo them.
     */
    override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
        val context = primary as Context
        // A second listen first tears down the previous sink, observer and watcher, so at most one
        // set is active.
        stopObserving()
        tertiary = events
        val state = OrientationState()
        var previous: Int? = null
        try {
            // A value of 1 means auto-rotate is on; a missing setting or a SecurityException
            // leaves previous null, which is reported as locked.
            previous = Settings.System.getInt(context.contentResolver, "accelerometer_rotation")
        } catch (e: Settings.SettingNotFoundException) {
        } catch (e: SecurityException) {
        }

        val lockState: String = if (previous == null || previous != 1) "locked" else "unlocked"
        // The initial state is sent before the observer is registered, so the listener gets one
        // event even if registration fails.
        events.success(mapOf("type" to "lock", "state" to lockState))
        val contentResolver = context.contentResolver
        val handler = secondary as Handler?
        val observer = RotationLockObserver(this, events, handler)
        // Stored before registering so stopObserving can find it; it is cleared again if
        // registration throws, so an observer that was never registered is not unregistered.
        holder = observer
        try {
            contentResolver.registerContentObserver(
                Settings.System.getUriFor("accelerometer_rotation"),
                false,
                observer
            )
        } catch (_: RuntimeException) {
            holder = null
        }

        val orientationWatcher = OrientationWatcher(state, this, events, context)
        // Kept in listener so stopObserving can disable it.
        listener = orientationWatcher
        // The watcher is only passed on when the device reports it can detect orientation;
        // otherwise the stream carries lock events only.
        if (orientationWatcher.canDetectOrientation()) {
            F_2.c(orientationWatcher)
        }
    }

    /**
     * Checks every slot before failing, so the exception names all missing properties at once; for
     * example, with surface and mirrorMode null the message is "Missing required properties:
     * surface mirrorMode".
     */
    fun build(): OutputConfig {
        var missing = if (primary as SurfaceHandle? == null) " surface" else ""
        if (secondary as List<*>? == null) {
            missing = missing + " sharedSurfaces"
        }
        if (tertiary as Int? == null) {
            missing = missing + " mirrorMode"
        }
        if (listener as Int? == null) {
            missing = missing + " surfaceGroupId"
        }
        if (holder as DynamicRangeSpec? == null) {
            missing = missing + " dynamicRange"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        // Slot order is surface, shared surfaces, mirror mode, surface group id, dynamic range.
        return OutputConfig(
            primary as SurfaceHandle,
            secondary as List<*>,
            tertiary as Int,
            listener as Int,
            holder as DynamicRangeSpec
        )
    }

    // Delivers the location result once and releases the timeout and the location listener.
    fun completeRequest(map: Map<*, *>?) {
        // Clearing tertiary first makes a second call return here, so the method channel result is
        // answered at most once.
        val pending = tertiary as MethodChannel.Result? ?: return
        tertiary = null
        val timeout = holder as PendingCallback?
        if (timeout != null) {
            (secondary as Handler).removeCallbacks(timeout)
        }
        holder = null
        val locationListener = listener as LocationUpdateListener?
        if (locationListener != null) {
            val systemService = (primary as Context).getSystemService("location")
            // The listener is only removed when the system service is actually a LocationManager.
            val manager = if (systemService is LocationManager) systemService else null
            if (manager != null) {
                p.removeUpdates(manager, locationListener)
            }
        }
        listener = null
        // The answer is sent after cleanup, and map may be null.
        pending.success(map)
    }

    /**
     * Links one output edge of the dual-surface processor: each input's resolution is combined
     * with the output key's crop, rotation and mirroring, and a camera is passed only when that
     * input carries a camera transform.
     */
    fun linkOutput(
        primaryCamera: CameraHandle,
        secondaryCamera: CameraHandle,
        primaryInput: SurfaceEdge,
        secondaryInput: SurfaceEdge,
        entry: Map.Entry<*, *>
    ) {
        val output = entry.value as SurfaceEdge
        CameraLogger.debug("DualSurfaceProcessorNode", "     -> outputEdge = $output")
        val key = entry.key as OutputPair
        val primaryInfo = SurfaceInputInfo(
            primaryInput.streamSpec.resolution,
            key.primaryOut.cropRect,
            if (primaryInput.hasCameraTransform) primaryCamera else null,
            key.primaryOut.rotationDegrees,
            key.primaryOut.mirroring
        )
        val secondaryInfo = SurfaceInputInfo(
            secondaryInput.streamSpec.resolution,
            key.secondaryOut.cropRect,
            if (secondaryInput.hasCameraTransform) secondaryCamera else null,
            key.secondaryOut.rotationDegrees,
            key.secondaryOut.mirroring
        )
        // The output format is taken from the primary side only.
        val format = key.primaryOut.format
        // Must run on the main thread, and the edge must still be open.
        ThreadChecks.checkMainThread()
        output.checkNotClosed()
        android.support.v4.media.a_2.i("Consumer can only be linked once.", !output.consumerLinked)
        // Marked before the surface future resolves.
        output.consumerLinked = true
        val source = output.deferredSurface
        // SurfaceLinkTask runs once the deferred surface's future completes, on the executor
        // returned by directExecutor().
        val future = FutureChains.transformAsync(
            source.surfaceFuture(),
            SurfaceLinkTask(output, source, format, primaryInfo, secondaryInfo),
            ExecutorProvider.directExecutor()
        )
        val callback = N_2(17, this, output, false)
        val executor = ExecutorProvider.directExecutor()
        future.addListener(CallbackRunner(0, future, callback), executor)
    }

    /**
     * Releases a recorder and its channels, then removes it from the id map; result may be null
     * when the caller needs no reply.
     */
    fun disposeRecorder(wrapper: RecorderWrapper, recorderId: String, result: MethodChannel.Result?) {
        // Errors from dispose are swallowed, but the finally block still runs both after-hooks and
        // drops the recorder, so cleanup always continues.
        try {
            val recorder = wrapper.recorder
            recorder?.dispose()
        } catch (_: Exception) {
        } finally {
            wrapper.afterCancel()
            wrapper.afterStop()
            wrapper.recorder = null
        }

        // Detaching both stream handlers stops events from reaching the app after disposal.
        wrapper.eventChannel?.setStreamHandler(null)
        wrapper.eventChannel = null
        wrapper.recordEventChannel?.setStreamHandler(null)
        wrapper.recordEventChannel = null
        (holder as ConcurrentHashMap<*, *>).remove(recorderId)
        result?.success(null)
    }

    /**
     * Creates the codec on first use and caches it in tertiary, so every later call returns the
     * same instance.
     */
    override fun getCodec(): MessageCodec<Any?> {
        if (tertiary as ProxyApiCodec? == null) {
            tertiary = ProxyApiCodec(this)
        }
        return tertiary as ProxyApiCodec
    }

    @Synchronized
    fun getLatest(resId: String): ResConfig? {
        val task = InitTask.READ
        (listener as ConfigStore).execute(task)
        return (primary as LocalResConfigMap).get(resId) as ResConfig?
    }

    // A locked version takes precedence over the latest one.
    @Synchronized
    fun getEffective(resId: String): ResConfig? {
        val task = InitTask.READ
        (listener as ConfigStore).execute(task)
        return if ((secondary as LocalResConfigMap).containsKey(resId)) {
            (secondary as LocalResConfigMap).get(resId) as ResConfig?
        } else {
            (primary as LocalResConfigMap).get(resId) as ResConfig?
        }
    }

    @Synchronized
    fun getStored(resId: String): ResConfig? {
        return (tertiary as ResConfigStore).get(0L, resId)
    }

    // The names the chain's steps (ResProcessor) read the same configs by.
    fun getLocalConfig(resId: String): ResConfig? = getLatest(resId)
    fun getLocal(resId: String): ResConfig? = getLatest(resId)

    fun getCurrentConfig(resId: String): ResConfig? = getEffective(resId)

    fun getTaskConfig(resId: String): ResConfig? = getStored(resId)

    val storage: ResConfigStore get() = tertiary as ResConfigStore

    val executor: java.util.concurrent.Executor get() = app.task5.TaskDispatcher.executor

    /** Keeps [config] as the latest of its resource and saves the map. */
    fun saveConfig(config: ResConfig) {
        synchronized(this) {
            (primary as LocalResConfigMap).put(config.id, config)
        }
        saveConfig()
    }

    /** Drops a resource's latest and locked configs and saves the map. */
    fun deleteConfig(resId: String) {
        synchronized(this) {
            (primary as LocalResConfigMap).remove(resId)
            (secondary as LocalResConfigMap).remove(resId)
        }
        saveConfig()
    }

    /**
     * Stores config under taskId in the store; this object's lock is not taken here.
     */
    fun saveTaskConfig(taskId: Long, config: ResConfig) {
        (tertiary as ResConfigStore).put(taskId, config)
    }

    // the config manager's maps as ConfigLoader (variant 5, run when its configs were loaded) reads
    // them: the locked versions (local) are pruned to those still among the latest (remote)
    val localConfigs: Any? get() = secondary
    val remoteConfigs: Any? get() = primary
    @Volatile
    private var refreshInProgress = false

    fun setRefreshing(value: Boolean) {
        refreshInProgress = value
    }

    // The names the update step (app.preset.TaskRunner kind 4) reads the manager by.
    val resConfigMap: LocalResConfigMap get() = primary as LocalResConfigMap

    /**
     * Set only by the AppInfo2 constructor.
     */
    val appInfo: AppInfo2 get() = holder as AppInfo2

    // The names ResConfigTask (deleting and pruning configs) reads the manager by.
    val configMap: Any? get() = primary
    val extraConfigMap: Any? get() = secondary
    /**
     * Delegates to hasStored through isInSpecificTask.
     */
    fun isUsedByTask(config: ResConfig): Boolean = isInSpecificTask(config)
    fun saveConfigs() = saveConfig()

    /** An old config still kept as some task's config (its files are in use). */
    fun isInSpecificTask(config: ResConfig): Boolean = hasStored(config)

    fun persistConfigs() = saveConfig()

    /** A resource's latest config changed (updateType 1); nothing in the tree listens for it, so it is logged. */
    fun onResUpdated(resId: String) {
        Logger.info("LocalResConfigManager", "Res(" + resId + ") Updated.")
    }

    @Synchronized
    fun hasStored(config: ResConfig): Boolean {
        val store = tertiary as ResConfigStore
        val found: Boolean
        // Locks are taken in the order this, then store, which is the same order saveStored uses.
        synchronized(store) {
            val task = InitTask.QUERY
            (store.configStore as ConfigStore).execute(task)
            val id = config.id
            found = !store.findAll(config.version, id).isEmpty()
        }
        return found
    }

    @Synchronized
    fun lockRes(resId: String) {
        val config = getEffective(resId)
        if (config != null) {
            val alreadyLocked = (secondary as LocalResConfigMap).get(resId) != null
            (secondary as LocalResConfigMap).put(resId, config)
            if (!alreadyLocked) {
                Logger.info("LocalResConfigManager", "Lock Res(" + resId + ") Version: " + config.version)
            }
        }
    }

    fun createService() {
        // Wraps the compat service held in holder, keeps the result in secondary and starts it
        // directly with onCreate.
        val service: MediaBrowserService = BrowserServiceImpl(this, holder as MediaBrowserServiceCompat)
        secondary = service
        service.onCreate()
    }

    fun runOnMainThread(runnable: Runnable) {
        // An Activity runs the runnable through runOnUiThread, which runs it at once when already
        // on the UI thread; any other or null context always posts it to the main looper, so it
        // runs later even from the main thread.
        val context = listener as Context?
        if (context is Activity) {
            context.runOnUiThread(runnable)
            return
        }
        Handler(Looper.getMainLooper()).post(runnable)
    }

    override fun onCancel(arguments: Any?) {
        stopObserving()
    }

    override fun onError(throwable: Exception) {
        // For kind 8 a failure to set up the cipher is not an error for the caller: storage
        // switches to the encrypted preferences in primary and success is reported. Every other
        // kind treats the failure as a cancelled biometric migration and forwards it as an error.
        when (kind) {
            8 -> {
                Log.e(
                    "FlutterSecureStorage",
                    "Cipher initialization failed during migration. Using EncryptedSharedPreferences.",
                    throwable
                )
                (holder as SecureStorage).preferences = primary as EncryptedPreferences
                (listener as ChannelCallback).onSuccess(null)
            }
            else -> {
                Log.e("FlutterSecureStorage", "Biometric authentication failed for migration", throwable)
                (listener as MigrationResultCallback).onError(
                    Exception("Migration cancelled: Biometric authentication failed", throwable)
                )
            }
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Recorder wrappers are kept per recorderId in holder, so several recorders can live side
        // by side.
        val recorders = holder as ConcurrentHashMap<String, RecorderWrapper>
        val context = tertiary as Context
        val method = call.method
        val recorderId = call.argument<String>("recorderId")
        // Every method, including create, requires a non-empty recorderId.
        if (recorderId == null || recorderId.length == 0) {
            result.error("record", "Call missing mandatory parameter recorderId.", null)
            return
        }
        if (method == "create") {
            try {
                // Putting into the map replaces any wrapper already stored under this id.
                recorders[recorderId] = RecorderWrapper(
                    context,
                    recorderId,
                    secondary as BinaryMessenger,
                    listener as DiagnosticReporter
                )
                result.success(null)
            } catch (e: Exception) {
                result.error("record", "Cannot create recorder.", e.message)
            }
            return
        }
        // All remaining methods need an existing wrapper, even those that do not use it, such as
        // hasPermission and listInputDevices.
        val wrapper = recorders[recorderId]
        if (wrapper == null) {
            result.error("record", "Recorder has not yet been created or has already been disposed.", null)
            return
        }
        when (method) {
            "isRecording" -> {
                val recorder = wrapper.recorder
                // A wrapper with no recorder reports false instead of failing.
                val recording: Boolean = recorder?.isRecording() ?: false
                result.success(recording)
            }

            "startStream" -> {
                val config = RecordConfigParser.parse(call, context)
                // Streaming is refused with the legacy recorder. The refusal is sent as a result
                // error.
                if (config.useLegacy) {
                    result.error("record", "Cannot stream audio while using the legacy recorder", null)
                    return
                }
                // The wrapper answers result itself.
                wrapper.startRecording(config, result)
            }

            "cancel" -> {
                // An exception's message becomes the error message and its cause the error
                // details; afterCancel runs whether or not cancel threw.
                try {
                    val recorder = wrapper.recorder
                    if (recorder != null) {
                        recorder.cancel()
                    }
                    result.success(null)
                } catch (e: Exception) {
                    result.error("record", e.message, e.cause)
                }
                wrapper.afterCancel()
            }

            "resume" -> {
                try {
                    val recorder = wrapper.recorder
                    if (recorder != null) {
                        recorder.resume()
                    }
                    result.success(null)
                } catch (e: Exception) {
                    result.error("record", e.message, e.cause)
                }
            }

            "isPaused" -> {
                val recorder = wrapper.recorder
                val paused: Boolean = recorder?.isPaused() ?: false
                result.success(paused)
            }

            "stop" -> {
                try {
                    val recorder = wrapper.recorder
                    if (recorder == null) {
                        result.success(null)
                    } else {
                        // The reply is sent from the recorder's stop callback through
                        // ResultAdapter, not here.
                        recorder.stop(ResultAdapter(result, 9))
                    }
                } catch (e: Exception) {
                    result.error("record", e.message, e.cause)
                } finally {
                    // Runs right after stop is called, even when it throws, which may be before
                    // the stop callback has answered.
                    wrapper.afterStop()
                }
            }

            "pause" -> {
                try {
                    val recorder = wrapper.recorder
                    if (recorder != null) {
                        recorder.pause()
                    }
                    result.success(null)
                } catch (e: Exception) {
                    result.error("record", e.message, e.cause)
                }
            }

            "start" -> {
                wrapper.startRecording(RecordConfigParser.parse(call, context), result)
            }

            "isEncoderSupported" -> {
                // Maps the encoder name to a MIME type and looks for an encoder that handles it.
                // All three AAC variants map to audio/mp4a-latm, and WAV and 16-bit PCM map to
                // audio/raw, which counts as supported without a lookup.
                val encoderArg = call.argument<String>("encoder")
                // A call without an encoder argument throws here.
                val encoder = encoderArg!!
                val mime: String? =
                    if (!(encoder == Encoder.AacLc.value() || encoder == Encoder.AacEld.value() || encoder == Encoder.AacHe.value())) {
                        if (encoder == Encoder.AmrNb.value()) {
                            "audio/3gpp"
                        } else if (encoder == Encoder.AmrWb.value()) {
                            "audio/amr-wb"
                        } else {
                            if (!(encoder == Encoder.Wav.value() || encoder == Encoder.Pcm16bits.value())) {
                                if (encoder == Encoder.Opus.value()) {
                                    "audio/opus"
                                } else if (encoder == Encoder.Flac.value()) {
                                    "audio/flac"
                                } else {
                                    // An unknown encoder name ends as null, which answers false.
                                    null
                                }
                            } else {
                                "audio/raw"
                            }
                        }
                    } else {
                        "audio/mp4a-latm"
                    }
                var supported = true
                if (mime != null) {
                    if (mime != "audio/raw") {
                        // Code 0 is MediaCodecList.REGULAR_CODECS. The first encoder whose
                        // supported type matches the MIME answers true and returns; if none
                        // matches, the answer is false.
                        val codecInfos: Array<MediaCodecInfo> = MediaCodecList(0).codecInfos
                        for (codecInfo in codecInfos) {
                            if (codecInfo.isEncoder) {
                                val types: Array<String> = codecInfo.supportedTypes
                                for (type in types) {
                                    if (StringMatch.matches(type, mime)) {
                                        result.success(true)
                                        return
                                    }
                                }
                            }
                        }
                        supported = false
                    }
                } else {
                    supported = false
                }

                result.success(supported)
            }

            "hasPermission" -> {
                val requestArg = call.argument<Boolean>("request")
                // Without a request argument, a missing permission is requested rather than just
                // reported.
                val requestPermission = requestArg ?: true
                val manager = primary as PermissionManager
                val callback = RecordingPermissionHandler(result)
                val activity = manager.activity
                // With no activity, permission cannot be checked or requested, so the answer is
                // false.
                if (activity == null) {
                    result.success(false)
                    return
                }
                // A result of 0 is PackageManager.PERMISSION_GRANTED.
                val granted = PermissionCompat.checkSelfPermission(
                    activity,
                    "android.permission.RECORD_AUDIO"
                ) == 0
                if (!granted && requestPermission) {
                    // The callback is left on the manager, which answers result once the system
                    // reports the user's choice, so nothing is sent here.
                    manager.pendingCallback = callback
                    x_2.requestPermissions(
                        manager.activity!!,
                        arrayOf("android.permission.RECORD_AUDIO"),
                        1001
                    )
                    return
                }
                // Reached when the permission is granted, or when request is false and the current
                // state is reported.
                result.success(granted)
            }

            "listInputDevices" -> {
                val audioManager = context.getSystemService("audio") as AudioManager
                // Flag 1 is AudioManager.GET_DEVICES_INPUTS; the loop below also keeps only
                // devices whose isSource is true.
                val devices = audioManager.getDevices(1)
                // Telephony, remote submix and echo reference sources are not offered as inputs.
                val inputs = ArrayList<AudioDeviceInfo>()
                for (x in devices) {
                    if (x.isSource
                        && x.type != 18
                        && x.type != 25
                        && x.type != 28
                    ) {
                        inputs.add(x)
                    }
                }

                // Each entry holds the device id as a string and a label of the form "product name
                // (type name, address)", e.g. a built-in microphone is shown as "<product>
                // (built-in microphone, <address>)".
                val labels = ArrayList<Map<String, String>>(inputs.size)
                for (device in inputs) {
                    val label = StringBuilder()
                    label.append(device.productName)
                    label.append(" (")
                    val type = device.type
                    val typeName: String
                    when (type) {
                        0 -> typeName = "unknown"
                        1 -> typeName = "built-in earpiece"
                        2 -> typeName = "built-in speaker"
                        3 -> typeName = "wired headset"
                        4 -> typeName = "wired headphones"
                        5 -> typeName = "line analog"
                        6 -> typeName = "line digital"
                        7 -> typeName = "Bluetooth telephony SCO"
                        8 -> typeName = "Bluetooth A2DP"
                        9 -> typeName = "HDMI"
                        10 -> typeName = "HDMI audio return channel"
                        11 -> typeName = "USB device"
                        12 -> typeName = "USB accessory"
                        13 -> typeName = "dock"
                        14 -> typeName = "FM"
                        15 -> typeName = "built-in microphone"
                        16 -> typeName = "FM tuner"
                        17 -> typeName = "TV tuner"
                        18 -> typeName = "telephony"
                        19 -> typeName = "auxiliary line-level connectors"
                        20 -> typeName = "IP"
                        21 -> typeName = "bus"
                        22 -> typeName = "USB headset"
                        23 -> typeName = "hearing aid"
                        24 -> typeName = "built-in speaker safe"
                        25 -> typeName = "remote submix"
                        26 -> typeName = "BLE headset"
                        27 -> typeName = "BLE speaker"
                        28 -> typeName = "echo reference"
                        29 -> typeName = "HDMI enhanced ARC"
                        30 -> typeName = "BLE broadcast"
                        else -> typeName = "unknown=" + type
                    }

                    label.append(typeName)
                    // AudioDeviceInfo.getAddress exists only from API 28, so older devices get no
                    // address part.
                    if (Build.VERSION.SDK_INT >= 28) {
                        label.append(", " + device.address)
                    }
                    label.append(")")
                    labels.add(mapOf("id" to device.id.toString(), "label" to label.toString()))
                }
                result.success(labels)
            }

            "getAmplitude" -> {
                val recorder = wrapper.recorder
                if (recorder != null) {
                    // Index 0 holds the current level and index 1 the maximum; with no recorder
                    // the answer is null.
                    val list = recorder.getAmplitude()
                    val map = HashMap<String, Any?>()
                    map["current"] = list[0]
                    map["max"] = list[1]
                    result.success(map)
                    return
                }
                result.success(null)
            }

            "dispose" -> {
                disposeRecorder(wrapper, recorderId, result)
            }

            else -> result.notImplemented()
        }
    }

    override fun onSuccess(value: Any?) {
        // For kind 8, data moves from the old encrypted preferences to the new ones under the
        // storage cipher. Both success and failure report success to the callback, but preferences
        // ends up pointing at the new store only when the migration completed.
        when (kind) {
            8 -> {
                val callback = listener as ChannelCallback
                val newPrefs = secondary as SharedPreferences
                val oldPrefs = primary as EncryptedPreferences
                val secureStorage = holder as SecureStorage

                try {
                    secureStorage.migrateData(oldPrefs, newPrefs, secureStorage.storageCipher)
                    secureStorage.preferences = newPrefs
                    Log.i(
                        "FlutterSecureStorage",
                        "Migration completed successfully. Now using custom cipher storage."
                    )
                    // tertiary is handed to notifyMigrated only after the switch has succeeded.
                    SecureStorage.notifyMigrated(tertiary as N_2?)
                    callback.onSuccess(null)
                } catch (e: Exception) {
                    Log.e("FlutterSecureStorage", "Migration failed. Falling back to EncryptedSharedPreferences.", e)
                    secureStorage.preferences = oldPrefs
                    callback.onSuccess(null)
                }
            }
            else -> {
                // Other kinds finish a biometric migration: a new cipher is built from the
                // authenticated Cipher in primary, and every entry of the map in secondary is
                // re-encrypted into the preferences in tertiary.
                ResultChecks.verify(value)
                val callback = listener as MigrationResultCallback
                val secureStorage = holder as SecureStorage
                try {
                    Log.d("FlutterSecureStorage", "Step 5/6: Initializing current biometric cipher...")
                    val newCipher = secureStorage.cipherFactory.createCipher(secureStorage.context, primary as Cipher)
                    Log.d("FlutterSecureStorage", "Step 6/6: Encrypting all data with current biometric cipher...")
                    SecureStorage.encryptAll(secondary as HashMap<String, String>, tertiary as SharedPreferences, newCipher)
                    // The cipher is replaced only after all entries are encrypted, so a failure
                    // keeps the old cipher and reaches the callback as an error.
                    secureStorage.storageCipher = newCipher
                    Log.i(
                        "FlutterSecureStorage",
                        "Non-biometric→Biometric migration completed! Data now requires biometric authentication."
                    )
                    callback.onSuccess(null)
                } catch (e: Exception) {
                    Log.e("FlutterSecureStorage", "Failed to complete migration after authentication", e)
                    callback.onError(e)
                }
            }
        }
    }

    /**
     * Undoes onListen: the sink is dropped, the watcher is disabled, and the observer is
     * unregistered only if one was kept; all three slots end null, so a repeated call does nothing
     * more.
     */
    fun stopObserving() {
        tertiary = null
        val watcher = listener as OrientationWatcher?
        watcher?.disable()
        listener = null
        val observer = holder as RotationLockObserver?
        if (observer != null) {
            (primary as Context).contentResolver.unregisterContentObserver(observer)
        }
        holder = null
    }

    @Synchronized
    fun updateLatest(resConfig: ResConfig) {
        // The config goes through the TaskRunner in a Ref, so the task can swap it for the stored
        // version before it is read back.
        val ref = Ref.ObjectRef<ResConfig>()
        ref.element = resConfig
        val task = TaskRunner(this, resConfig, ref, 4)
        (listener as ConfigStore).execute(task)
        val updated = ref.element
    }

    @Synchronized
    fun saveStored(timestamp: Long, resConfig: ResConfig) {
        val store = tertiary as ResConfigStore
        synchronized(store) {
            val task = TaskResUpdate(store, resConfig, timestamp)
            (store.configStore as ConfigStore).execute(task)
        }
    }

    @Synchronized
    fun unlockRes(resId: String) {
        // remove returns the previous lock, so only an actual unlock is logged; afterwards
        // getEffective falls back to the latest config.
        val config = (secondary as LocalResConfigMap).remove(resId) as ResConfig?
        if (config != null) {
            Logger.info("LocalResConfigManager", "Unlock Res(" + resId + ") Version: " + config.version)
        }
    }

    /**
     * Empty content or a parse result of null leaves both maps as they are; a successful parse
     * replaces the latest map wholesale, and forceReload also drops every lock.
     */
    fun loadConfig(forceReload: Boolean) {
        val content = (listener as ConfigStore).read()
        if (content.length != 0) {
            val deserialized = ResConfigJson.parse(content)
            if (deserialized != null) {
                synchronized(this) {
                    (primary as LocalResConfigMap).clear()
                    (primary as LocalResConfigMap).putAll(deserialized)
                    if (forceReload) {
                        (secondary as LocalResConfigMap).clear()
                    }
                }
            }
        }
    }

    fun saveConfig() {
        // runCatching catches any Throwable, so a failed serialize or write is only logged and
        // callers never see it.
        val outcome = runCatching {
            val latest: LocalResConfigMap
            // The lock covers only reading the map reference; serialization and the write run
            // outside it.
            synchronized(this) {
                latest = primary as LocalResConfigMap
            }
            val serialized = ResConfigJson.serialize(latest)
            (listener as ConfigStore).write(serialized)
        }
        val error = outcome.exceptionOrNull()
        if (error != null) {
            Logger.error("LocalResConfigManager", "Save Config Failed", error)
        }
    }

    /**
     * The slot meaning depends on mode: for 8, primary is the old encrypted preferences, secondary
     * the new ones and tertiary the value for notifyMigrated; for other modes, primary is the
     * authenticated Cipher, secondary the data map and tertiary the target preferences.
     */
    constructor(
        storage: SecureStorage,
        primaryValue: Any?,
        secondaryValue: Any?,
        tertiaryValue: Any?,
        callback: StorageCallback,
        mode: Int
    ) {
        kind = mode
        holder = storage
        primary = primaryValue
        secondary = secondaryValue
        tertiary = tertiaryValue
        listener = callback
    }

    /**
     * Builds the config manager. The store name joins the text from b_2.F(config), "suffix=" and
     * the store name, or "store" when that is null; it names the ResConfigStore and, with the
     * config_save_prefix key, the ConfigStore.
     */
    constructor(config: AppInfo2) {
        kind = 2
        holder = config
        val builder = StringBuilder().append(android.support.v4.media.session.b_2.F(config)).append("suffix=")
        val storeName = config.storeName as String?
        val application = AppGlobals.application
        val name = builder.append(storeName ?: "store").toString()
        val prefixedKey = KeyBuilder.build("config_save_prefix", name)
        primary = LocalResConfigMap("Latest")
        secondary = LocalResConfigMap("LockVersion")
        tertiary = ResConfigStore(name)
        // Must be assigned before loadConfig below, which reads through listener.
        listener = ConfigStore(prefixedKey, ConfigLoader(this, 5))
        // Loading with true clears all locks, so a fresh manager starts with none.
        loadConfig(true)
    }

    constructor(
        permissionManager: PermissionManager,
        messenger: BinaryMessenger,
        appContext: Context,
        diagnosticReporter: DiagnosticReporter
    ) {
        kind = 10
        primary = permissionManager
        secondary = messenger
        tertiary = appContext
        listener = diagnosticReporter
        // Starts empty; create adds wrappers and dispose removes them.
        holder = ConcurrentHashMap<String, RecorderWrapper>()
    }

    /**
     * Five pools: IO-bound fixed at 2 threads, decode and background at threadCount each,
     * light-weight at 1, and a scheduled pool at threadCount. Example: threadCount 4 allows up to
     * 2+4+4+1+4 = 15 threads.
     */
    constructor(threadCount: Int) {
        kind = 0
        primary = Executors.newFixedThreadPool(2, NamedThreadFactory("FrescoIoBoundExecutor"))
        secondary = Executors.newFixedThreadPool(threadCount, NamedThreadFactory("FrescoDecodeExecutor"))
        tertiary = Executors.newFixedThreadPool(threadCount, NamedThreadFactory("FrescoBackgroundExecutor"))
        listener = Executors.newFixedThreadPool(1, NamedThreadFactory("FrescoLightWeightBackgroundExecutor"))
        holder = Executors.newScheduledThreadPool(threadCount, NamedThreadFactory("FrescoBackgroundExecutor"))
    }

    /**
     * Both branches use the same layout; a Handler on the main looper can be created from any
     * thread.
     */
    constructor(context: Context, mode: Int) {
        kind = mode
        when (mode) {
            4 -> {
                primary = context
                secondary = Handler(Looper.getMainLooper())
            }
            else -> {
                primary = context
                secondary = Handler(Looper.getMainLooper())
            }
        }
    }

    /**
     * The instance store reaches the messenger through a MessengerBinding and an IndexedCallback;
     * tertiary stays null until getCodec caches the codec.
     */
    constructor(binaryMessenger: BinaryMessenger, context: Context, channel: BridgeChannel) {
        kind = 1
        primary = binaryMessenger
        val binding = MessengerBinding(binaryMessenger)
        val callback = IndexedCallback(binding, 3)
        secondary = BridgeInstanceStore(callback)
        listener = context
        holder = channel
    }

    /**
     * The processor goes in primary and the two cameras in secondary and tertiary.
     */
    constructor(primaryCamera: CameraHandle, secondaryCamera: CameraHandle, processor: SurfaceProcessorHandle) {
        kind = 7
        secondary = primaryCamera
        tertiary = secondaryCamera
        primary = processor
    }

    /**
     * The compat service sits in both holder and listener, and primary starts as an empty list.
     */
    constructor(compat: MediaBrowserServiceCompat) {
        kind = 6
        holder = compat
        kind = 6
        listener = compat
        primary = ArrayList<Any?>()
    }

    companion object {

        // A fix counts as fresh when it is at most ten minutes old and at most one minute in the future.
        @JvmStatic
        fun isLocationFresh(location: Location): Boolean {
            val elapsedRealTimeNanos = location.elapsedRealtimeNanos
            val millis = location.time
            val nowElapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            val currentTimeMillis = System.currentTimeMillis()
            val maxAge = 600000L
            val maxFutureSkew = 60000L
            if (elapsedRealTimeNanos > 0 && nowElapsedRealtimeNanos > 0) {
                val deltaNanos = nowElapsedRealtimeNanos - elapsedRealTimeNanos
                // A fix more than 60 s ahead on the monotonic clock falls through to the
                // wall-clock check below.
                if (deltaNanos >= -60_000_000_000L) {
                    val ageNanos = deltaNanos
                    val ageMillis = if (ageNanos > 0) ageNanos / 1_000_000 else 0L
                    return ageMillis <= maxAge
                }
            }
            // With no usable monotonic time, a missing wall time makes the fix stale.
            if (millis <= 0) {
                return false
            }

            // Example: a fix 11 minutes old gives an age of 660000, which is stale; one 30 s ahead
            // gives -30000, which is fresh.
            val age = currentTimeMillis - millis
            return -maxFutureSkew <= age && age <= maxAge
        }

        @JvmStatic
        fun logWebChromeError(e: Throwable) {
            Log.e(
                "WebChromeClientImpl",
                e.javaClass.simpleName + ", Message: " + e.message + ", Stacktrace: " + Log.getStackTraceString(e)
            )
        }

        @JvmStatic
        fun locationToMap(location: Location): Map<String, Any> {
            return mapOf(
                "status" to "ok",
                "latitude" to p.getLatitude(location),
                "longitude" to p.getLongitude(location),
                "accuracyMeters" to p.getAccuracy(location).toDouble(),
                "timestampMs" to location.time
            )
        }
    }
}
