/*
 * Holds a companion object of static helpers and process-wide state, plus an abstract factory that
 * builds an audio encoder for a recording session. The push helpers post work onto main-thread
 * handlers. dispatch and log queue events and log entries until a Dart channel attaches.
 * parseIntent decodes intent extras into messages through PushService's parsers, then hands each
 * message to the registered processors, on an executor or the main handler. In the encoder path,
 * createEncoder gets a MediaFormat from the subclass and then either builds an AudioEncoder
 * directly or searches the system codec list. During that search adjustAudioFormat clamps the
 * format's bitrate, sample rate and channel count until some encoder accepts it. The view helpers
 * cache a reflected field and a NoSuchMethodError result in companion fields, so the cache is
 * shared by every instance.
 */
package app.util3

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.hardware.camera2.CaptureRequest
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat
import android.text.TextUtils
import android.util.Log
import android.view.Surface
import android.view.View
import androidx.camera.core.internal.CameraUseCaseAdapter.CameraException
import androidx.camera.core.internal.CameraUseCaseAdapter
import Ba.FlutterMessageCodec as BridgeCodec
import app.bridge.ClientCertRequestHandler
import app.bridge.ClientCertRequestProxyApi
import app.bridge.DelayedAction
import androidx.camera.core.internal.AdapterCameraInfo
import androidx.camera.core.impl.CameraConfigs
import androidx.camera.core.CameraInfo
import androidx.camera.core.impl.Config
import app.camera.ConfigOption
import androidx.camera.core.CompositionSettings as CameraPolicy
import androidx.camera.core.SessionConfig
import io.flutter.plugin.common.BasicMessageChannel
import androidx.core.util.Preconditions
import app.codec.ExtraDecoder
import app.dispatch.PushThreads
import media.codec.AudioEncoder
import app.encoder.NamedCodecEncoder
import io.flutter.embedding.engine.FlutterEngine
import okhttp3.Protocol
import app.listener.InterruptionRecorder
import app.logging.LogHelper
import io.flutter.plugin.common.BinaryMessenger
import app.notify.CalleniaPushPlugin
import io.flutter.embedding.engine.systemchannels.PlatformChannel.DeviceOrientation as DisplayOrientation
import app.push.PushMessageTask as DataMessageCallbackTask
import app.provider.CameraUseCaseAdapterProvider
import app.push.PushService
import app.record.RecordingSession
import app.resource.SetHolder
import okhttp3.internal.http.StatusLine
import app.result.CallbackResult
import app.source.DataSource
import app.task.CallbackTask
import app.task2.DispatchTask
import com.facebook.drawee.drawable.DrawableProperties
import com.facebook.drawee.drawable.TransformAwareDrawable
import com.facebook.drawee.drawable.TransformCallback
import com.facebook.soloader.nativeloader.NativeLoaderDelegate
import com.heytap.msp.push.callback.IDataMessageCallBackService
import com.heytap.msp.push.mode.BaseMode
import com.heytap.msp.push.mode.DataMessage
import com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor
import io.flutter.plugins.GeneratedPluginRegistrant
import java.io.BufferedReader
import java.io.IOException
import java.lang.reflect.Field
import java.net.ProtocolException
import org.json.JSONException
import org.json.JSONObject

/**
 * Subclasses supply the data source, media format, custom-encoder switch and MIME type that
 * createEncoder and createWriter rely on. Every companion field is static, so one value is shared
 * across all subclasses and instances.
 */
abstract class OrientationUtils {
    companion object {
        /**
         * Set once by initNativeLoader and read by loadLibrary; both touch it only while holding
         * the OrientationUtils class monitor.
         */
        @JvmField
        var loaderDelegate: NativeLoaderDelegate? = null

        @JvmField
        var counter = 0

        /**
         * Must be assigned before simulateAddUseCases2 is called, which throws
         * IllegalStateException while this is still null.
         */
        @JvmField
        var cameraUseCaseAdapterProvider: CameraUseCaseAdapterProvider? = null

        /**
         * Reflective handle to View.mViewFlags, made accessible on lookup; it stays null if the
         * field does not exist on this platform.
         */
        @JvmField
        var viewFlags: Field? = null

        /**
         * Becomes true after the first lookup attempt, whether or not it succeeded, so later
         * applyViewFlags calls skip reflection entirely.
         */
        @JvmField
        var viewFlagsFetched: Boolean = false

        /**
         * Cleared the first time either transition-alpha call throws NoSuchMethodError; after
         * that, setViewAlpha and getViewAlpha go straight to plain alpha for the rest of the
         * process.
         */
        @JvmField
        var transitionAlphaSupported: Boolean = true

        // Scales the alpha channel of [a] by [b] / 255, keeping the color channels.
        @JvmStatic
        fun multiplyAlpha(a: Int, b: Int): Int {
            // A factor of 255 leaves the alpha unchanged, so the color is returned as is without
            // any arithmetic.
            if (b == 0xFF) {
                return a
            }
            // A factor of zero clears the alpha byte and keeps the RGB bits.
            if (b == 0) {
                return a and 0x00FFFFFF
            }

            // Adding b shr 7 maps 0..255 onto 0..256, so the shift by 8 approximates division by
            // 255; ushr keeps the alpha byte unsigned. Example: alpha 128 and b 128 give 128 * 129
            // = 16512, and 16512 shr 8 = 64, so the new alpha is 0x40.
            return ((a ushr 24) * (b + (b shr 7)) shr 8 shl 24) or (a and 0x00FFFFFF)
        }

        @JvmStatic
        fun findClosestValue(targetValue: Int, availableValues: IntArray): Int {
            var minDifference = Math.abs(availableValues[0] - targetValue)
            var bestIndex = 0

            for (i in 1 until availableValues.size) {
                val difference = Math.abs(availableValues[i] - targetValue)
                if (difference < minDifference) {
                    minDifference = difference
                    bestIndex = i
                }
            }
            // Logs only when the result differs from the request, which keeps exact matches quiet.
            if (targetValue != availableValues[bestIndex]) {
                Log.d("a", "Available values: ${availableValues.toList()}")
                Log.d("a", "Adjusted to: ${availableValues[bestIndex]}")
            }

            return availableValues[bestIndex]
        }

        @JvmStatic
        fun parseStatusLine(statusLine: String): StatusLine {
            val codeStart: Int
            val protocol: Protocol
            val codeEnd: Int
            if (statusLine.startsWith("HTTP/1.")) {
                // Index 8 must be the space right after the "HTTP/1.x" version, and index 7 is the
                // minor version digit checked below.
                if (statusLine.length < 9 || statusLine[8] != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                when (statusLine[7]) {
                    '0' -> {
                        protocol = Protocol.HTTP_1_0
                    }

                    '1' -> {
                        protocol = Protocol.HTTP_1_1
                    }

                    else -> {
                        throw ProtocolException("Unexpected status line: $statusLine")
                    }
                }
                codeStart = 9
            } else if (statusLine.startsWith("ICY ")) {
                protocol = Protocol.HTTP_1_0
                codeStart = 4
            } else {
                throw ProtocolException("Unexpected status line: $statusLine")
            }
            // At least three characters must follow the prefix for the status code.
            if (statusLine.length < codeStart + 3) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }
            val code = try {
                statusLine.substring(codeStart, codeStart + 3).toInt()
            } catch (e: NumberFormatException) {
                throw ProtocolException("Unexpected status line: $statusLine")
            }
            // Text after the code must start with a space; for example "HTTP/1.1 2000" fails here
            // because index 12 is '0'.
            if (statusLine.length > codeStart + 3) {
                if (statusLine[codeStart + 3] != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine")
                }
                codeEnd = codeStart + 4
            } else {
                codeEnd = statusLine.length
            }
            val message = statusLine.substring(codeEnd)
            return StatusLine(protocol, code, message)
        }

        @JvmStatic
        fun BufferedReader.readLines(): ArrayList<String> {
            val result = ArrayList<String>()
            forEachLine { result.add(it) }
            return result
        }

        /**
         * Reads in chunks of 8192 characters until read returns -1; unlike readLines, this leaves
         * the reader open.
         */
        @JvmStatic
        fun BufferedReader.readText(): String {
            val stringBuilder = StringBuilder()
            val buffer = CharArray(8192)
            var charsNumber = read(buffer)
            while (charsNumber >= 0) {
                stringBuilder.appendRange(buffer, 0, charsNumber)
                charsNumber = read(buffer)
            }
            return stringBuilder.toString()
        }

        // Calls [action] for each line and closes the reader afterwards.
        @JvmStatic
        fun BufferedReader.forEachLine(action: (String) -> Unit) {
            // use closes the reader even if action throws, and the exception still reaches the
            // caller.
            use { it.lineSequence().forEach(action) }
        }

        @JvmStatic
        fun exceptionToMap(e: Throwable): HashMap<String, String?> {
            return hashMapOf(
                "message" to e.toString(),
                "code" to e.javaClass.simpleName,
                "details" to "Cause: ${e.cause}, Stacktrace: ${android.util.Log.getStackTraceString(e)}"
            )
        }

        @JvmStatic
        fun Int.takeIfAtLeast(limit: Int, end: Int): Int = minOf(maxOf(0, end - this), limit)

        @JvmStatic
        fun checkCopyBounds(offset: Int, otherSize: Int, otherOffset: Int, count: Int, size: Int) {
            Preconditions.checkArgument(count >= 0, "count (%d) ! >= 0", count);
            Preconditions.checkArgument(offset >= 0, "offset (%d) ! >= 0", offset);
            Preconditions.checkArgument(otherOffset >= 0, "otherOffset (%d) ! >= 0", otherOffset);
            Preconditions.checkArgument(offset + count <= size,
                "offset (%d) + count (%d) ! <= %d", offset, count, size);
            Preconditions.checkArgument(otherOffset + count <= otherSize,
                "otherOffset (%d) + count (%d) ! <= %d", otherOffset, count, otherSize);
        }

        @JvmStatic
        fun copyDrawableState(dst: Drawable?, src: Drawable?) {
            if (src != null && dst != null && src !== dst) {
                dst.setBounds(src.bounds)
                dst.setChangingConfigurations(src.changingConfigurations)
                dst.level = src.level
                dst.setVisible(src.isVisible, false)
                dst.setState(src.state)
            }
        }

        @JvmStatic
        val Long.byteLength: Int
            get() {
                var remaining = this
                var result = 0
                while (remaining != 0L) {
                    result++
                    remaining = remaining ushr 8
                }
                return result
            }

        @JvmStatic
        fun stringToUtf8Bytes(string: String?): ByteArray? {
            return string?.toByteArray(Charsets.UTF_8)
        }

        @JvmStatic
        fun bytesToUtf8String(bytes: ByteArray?): String? {
            return bytes?.toString(Charsets.UTF_8)
        }

        @JvmStatic
        fun setDrawableCallbacks(
            drawable: Drawable?, callback: Drawable.Callback?, transformCallback: TransformCallback?,
        ) {
            if (drawable != null) {
                drawable.callback = callback
                if (drawable is TransformAwareDrawable) {
                    (drawable as TransformAwareDrawable).setTransformCallback(transformCallback)
                }
            }
        }

        @JvmStatic
        fun applyDrawableOptions(drawable: Drawable?, options: DrawableProperties?) {
            if (drawable == null || options == null) {
                return
            }
            val alpha: Int = options.a
            if (alpha != -1) {
                drawable.alpha = alpha
            }
            if (options.b) {
                drawable.colorFilter = options.c
            }
            val dither: Int = options.d
            if (dither != -1) {
                drawable.setDither(dither != 0)
            }
            val filterBitmap: Int = options.e
            if (filterBitmap != -1) {
                drawable.isFilterBitmap = filterBitmap != 0
            }
        }

        @JvmStatic
        fun getIntProperty(defaultValue: Int, key: String): Int {
            try {
                val value = System.getProperty("io.ktor.utils.io.$key") ?: return defaultValue
                val intValue = value.toIntOrNull()
                return intValue ?: defaultValue
            } catch (_: SecurityException) {
                return defaultValue
            }
        }

        @JvmStatic
        fun initNativeLoader(loaderDelegate: NativeLoaderDelegate) {
            val initialized: Boolean
            synchronized(OrientationUtils::class.java) {
                initialized = Companion.loaderDelegate != null
            }
            if (initialized) {
                return
            }

            synchronized(OrientationUtils::class.java) {
                if (Companion.loaderDelegate != null) {
                    throw IllegalStateException("Cannot re-initialize NativeLoader.")
                }

                Companion.loaderDelegate = loaderDelegate
            }
        }

        @JvmStatic
        fun loadLibrary(libraryName: String): Boolean {
            var delegate: NativeLoaderDelegate?
            synchronized(OrientationUtils::class.java) {
                delegate = loaderDelegate
                checkNotNull(delegate) {
                    "NativeLoader has not been initialized.  To use standard native library loading, call NativeLoader.init(new SystemDelegate())."
                }
            }
            return delegate!!.loadLibrary(libraryName)
        }

        /** Calls [method] on every attached callenia_push channel, or queues it until one attaches. */
        @JvmStatic
        fun dispatch(method: String, args: Map<String, Any?>) {
            // The emptiness check and the queueing both run inside the posted block on the
            // handler's thread, not on the caller's thread; addLast keeps queued events in arrival
            // order.
            app.notify.ButtonDataBuilder.mainHandler.post {
                if (app.notify.CalleniaPushPlugin.channels.isEmpty()) app.notify.CalleniaPushPlugin.pendingEvents.addLast(method to args)
                else app.notify.CalleniaPushPlugin.channels.forEach { it.invokeMethod(method, args) }
            }
        }

        /** Sends a push event (a map) to Dart through [dispatch]. */
        @JvmStatic
        fun emitEvent(method: String, payload: Any?) {
            // A null or non-map payload throws at this cast on the caller's thread, before
            // anything is posted.
            @Suppress("UNCHECKED_CAST")
            dispatch(method, payload as Map<String, Any?>)
        }

        /** One line of the push log feed: to logcat, and to Dart as onPushLog (queued until attach). */
        @JvmStatic
        fun log(level: String, tag: String, message: String) {
            // Level "E" maps to ERROR and "W" to WARN; any other string, including lowercase
            // forms, logs at INFO.
            android.util.Log.println(if (level == "E") android.util.Log.ERROR else if (level == "W") android.util.Log.WARN else android.util.Log.INFO, tag, message)
            // The timestamp is taken at call time, so a log entry queued before a channel attaches
            // keeps the time it was produced.
            val entry = mapOf("level" to level, "tag" to tag, "message" to message, "time" to System.currentTimeMillis())
            app.notify.ButtonDataBuilder.mainHandler.post {
                // Log entries go to their own pending queue, separate from the events that
                // dispatch queues.
                if (app.notify.CalleniaPushPlugin.channels.isEmpty()) app.notify.CalleniaPushPlugin.pendingLogs.addLast(entry)
                else app.notify.CalleniaPushPlugin.channels.forEach { it.invokeMethod("onPushLog", entry) }
            }
        }

        @JvmStatic
        fun registerPlugins(engine: FlutterEngine) {
            try {
                GeneratedPluginRegistrant::class.java.getDeclaredMethod("registerWith", FlutterEngine::class.java)
                    .invoke(null, engine)
            } catch (e: Exception) {
                Log.e(
                    "GeneratedPluginsRegister",
                    "Tried to automatically register plugins with FlutterEngine ($engine) but could not find or invoke the GeneratedPluginRegistrant."
                )
                Log.e("GeneratedPluginsRegister", "Received exception while registering", e)
            }
        }

        @JvmStatic
        fun DisplayOrientation.serialize(): String = when (this) {
            DisplayOrientation.PORTRAIT_UP -> "PORTRAIT_UP"
            DisplayOrientation.PORTRAIT_DOWN -> "PORTRAIT_DOWN"
            DisplayOrientation.LANDSCAPE_LEFT -> "LANDSCAPE_LEFT"
            DisplayOrientation.LANDSCAPE_RIGHT -> "LANDSCAPE_RIGHT"
        }

        // Registers the cancel / ignore / proceed handlers of the ClientCertRequest channel.
        @JvmStatic
        fun setUpMessageHandlers(binaryMessenger: BinaryMessenger, api: ClientCertRequestProxyApi?) {
            val registrar = api?.registrar
            // The registrar's codec is used when an api is present; otherwise a new BridgeCodec is
            // constructed, so the channels can still be built in order to clear their handlers.
            val codec = if (registrar != null) registrar.getCodec() else BridgeCodec(0)
            val cancelChannel = BasicMessageChannel<Any?>(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.ClientCertRequest.cancel",
                codec,
                null
            )
            // A null api clears the handler on each of the three channel names. When an api is
            // present, the handler is given 0, 1 or 2 for cancel, ignore and proceed respectively.
            if (api != null) {
                cancelChannel.setMessageHandler(ClientCertRequestHandler(api, 0))
            } else {
                cancelChannel.setMessageHandler(null)
            }
            val ignoreChannel = BasicMessageChannel<Any?>(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.ClientCertRequest.ignore",
                codec,
                null
            )
            if (api != null) {
                ignoreChannel.setMessageHandler(ClientCertRequestHandler(api, 1))
            } else {
                ignoreChannel.setMessageHandler(null)
            }
            val proceedChannel = BasicMessageChannel<Any?>(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.ClientCertRequest.proceed",
                codec,
                null
            )
            if (api != null) {
                proceedChannel.setMessageHandler(ClientCertRequestHandler(api, 2))
                // This return limits the null-handler line below to the case where no api was
                // given.
                return
            }
            proceedChannel.setMessageHandler(null)
        }

        @JvmStatic
        fun surfaceRotationToDegrees(surfaceRotation: Int): Int = when (surfaceRotation) {
            Surface.ROTATION_0 -> 0
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> throw IllegalArgumentException("Unsupported surface rotation: $surfaceRotation")
        }

        @JvmStatic
        @Throws(CameraException::class)
        fun simulateAddUseCases2(
            cameraConfig: CameraInfo,
            simulatingConfig: SessionConfig,
            featureCombination: SetHolder?,
        ) {
            // Builds a new CameraUseCaseAdapter for the camera with the given id. It copies the
            // session's effects and frame-rate range onto that adapter and then runs stream-spec
            // calculation over the adapter's existing use cases plus the session's use cases.
            // Returning normally means the calculation passed; failures surface as
            // CameraException.
            val provider = cameraUseCaseAdapterProvider
                ?: throw IllegalStateException("mCameraUseCaseAdapterProvider must be initialized first!")
            val cameraId = cameraConfig.getCameraId()
            val camera = provider.cameraRepository.getCamera(cameraId)
            val adapterCameraInfo = AdapterCameraInfo(
                camera.getCameraInfoInternal(),
                CameraConfigs.defaultConfig
            )
            val compositionSettings = CameraPolicy.DEFAULT
            val suitableUseCaseAdapter = CameraUseCaseAdapter(
                camera,
                null,
                adapterCameraInfo,
                null,
                compositionSettings,
                compositionSettings,
                provider.cameraCoordinator,
                provider.surfaceManager,
                provider.useCaseConfigFactory
            )
            synchronized(suitableUseCaseAdapter.lock) {}
            val effects = simulatingConfig.effects
            synchronized(suitableUseCaseAdapter.lock) {
                suitableUseCaseAdapter.effects = effects
            }
            synchronized(suitableUseCaseAdapter.lock) {}
            val frameRateRange = simulatingConfig.frameRateRange
            synchronized(suitableUseCaseAdapter.lock) {
                suitableUseCaseAdapter.targetFrameRate = frameRateRange
            }
            val appUseCasesToAdd = simulatingConfig.useCases
            LogHelper.debug("CameraUseCaseAdapter", "simulateAddUseCases: appUseCasesToAdd = $appUseCasesToAdd, featureGroup = $featureCombination")
            // Everything that touches the adapter's use cases and camera config runs under the
            // adapter's lock.
            synchronized(suitableUseCaseAdapter.lock) {
                val cameraExtendedConfig = suitableUseCaseAdapter.cameraConfig
                // The adapter's camera config is pushed as the extended config onto the primary
                // camera and onto the secondary camera if one exists, before stream specs are
                // calculated.
                suitableUseCaseAdapter.camera.setExtendedConfig(cameraExtendedConfig)
                suitableUseCaseAdapter.secondaryCamera?.setExtendedConfig(cameraExtendedConfig)
                // LinkedHashSet keeps insertion order and drops any requested use case that the
                // adapter already holds.
                val newUseCases = LinkedHashSet(suitableUseCaseAdapter.appUseCases)
                newUseCases.addAll(appUseCasesToAdd)
                val originalFeatureGroups = CameraUseCaseAdapter.applyFeatureGroup(
                    newUseCases,
                    featureCombination
                )
                try {
                    // The second argument tells the calculation whether a secondary camera is
                    // present.
                    suitableUseCaseAdapter.calculateStreamSpecs(
                        newUseCases,
                        suitableUseCaseAdapter.secondaryCamera != null
                    )
                } catch (e: IllegalArgumentException) {
                    // IllegalArgumentException from the calculation is rewrapped as the declared
                    // CameraException.
                    throw CameraException(e)
                } finally {
                    // Runs whether the calculation succeeds or throws, putting back the feature
                    // groups that applyFeatureGroup replaced on the use cases.
                    CameraUseCaseAdapter.restoreFeatureGroup(originalFeatureGroups)
                }
            }
        }

        @JvmStatic
        fun captureRequestToMap(captureRequestOptions: Config): LinkedHashMap<CaptureRequest.Key<*>, Any> {
            val map = LinkedHashMap<CaptureRequest.Key<*>, Any>()
            for (option in captureRequestOptions.listOptions()) {
                val key = option.token as? CaptureRequest.Key<*> ?: continue
                val value = captureRequestOptions.retrieveOption(option) ?: continue
                map[key] = value
            }
            return map
        }

        @JvmStatic
        fun CaptureRequest.Key<*>.toOption(): ConfigOption {
            // The option id comes from the key name. Example: key "android.control.aeMode" gives
            // "camera2.captureRequest.option.android.control.aeMode". The key itself becomes the
            // token that captureRequestToMap reads back.
            val optionId = "camera2.captureRequest.option.${this.name}"
            return ConfigOption(optionId, Any::class.java, this)
        }

        @JvmStatic
        fun postEvent(eventName: String?, map: Map<*, *>?) {
            CalleniaPushPlugin.mainHandler.post(
                DispatchTask(
                    eventName,
                    map
                )
            )
        }

        @JvmStatic
        fun logEvent(level: String?, tag: String?, message: String) {
            // Builds the same level, tag and message map as log, but without a timestamp and
            // without writing to logcat, and hands it to DelayedAction with the value 8.
            val extras = mapOf(
                "level" to level,
                "tag" to tag,
                "message" to message
            )
            CalleniaPushPlugin.mainHandler.post(
                DelayedAction(
                    extras,
                    8
                )
            )
        }

        /** Starts the host's launcher activity with the given payload as string extras. */
        @JvmStatic
        fun launchHostApp(extras: Map<*, *>): Boolean {
            val ctx = CalleniaPushPlugin.appContext
            // With no stored context, logs and returns false without throwing.
            if (ctx == null) {
                Log.e(
                    "CalleniaPushPlugin",
                    "click: no app context, host not launched"
                )
                return false
            }
            return try {
                // Asks the package manager for this app's own launch intent; null means the
                // package has no launcher activity.
                val launch = InstalledAppListMonitor.getLaunchIntentForPackage(
                    ctx.packageManager,
                    ctx.packageName
                )
                if (launch == null) {
                    Log.e(
                        "CalleniaPushPlugin",
                        "click: launcher intent null, host not launched"
                    )
                    false
                } else {
                    // ctx may not be an Activity, and starting an activity from a non-activity
                    // context requires FLAG_ACTIVITY_NEW_TASK.
                    launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    for ((k, v) in extras) {
                        // Every key and value is cast to String; a non-string entry throws
                        // ClassCastException, which the catch below turns into false.
                        launch.putExtra(k as String?, v as String?)
                    }
                    ctx.startActivity(launch)
                    Log.i(
                        "CalleniaPushPlugin",
                        "click: launched ${ctx.packageName} extras=${extras.keys}"
                    )
                    true
                }
            } catch (t: Throwable) {
                // Any throwable from lookup, extras or startActivity is logged and reported as
                // false, so callers see only the boolean result.
                Log.e(
                    "CalleniaPushPlugin",
                    "click: launch failed",
                    t
                )
                false
            }
        }

        // Parses a push intent into messages and hands them to the registered processors.
        @JvmStatic
        fun parseIntent(context: Context?, intent: Intent?, service: IDataMessageCallBackService?) {
            // A missing argument, or a device without push support, logs an error and returns
            // before any extra is read.
            if (context == null) {
                LogHelper.logError("context is null , please check param of parseIntent()")
                return
            }
            if (intent == null) {
                LogHelper.logError("intent is null , please check param of parseIntent()")
                return
            }
            if (service == null) {
                LogHelper.logError("callback is null , please check param of parseIntent()")
                return
            }
            if (!PushService.instance.isSupportPush(context)) {
                LogHelper.logError("push is null ,please check system has push")
                return
            }
            // If the type extra is missing or not numeric, 4096 is used; it matches none of the
            // parser branches below, so no message is produced.
            val type: Int = try {
                Integer.parseInt(ExtraDecoder.decode(intent.getStringExtra("type")))
            } catch (e: Exception) {
                LogHelper.logError("MessageParser--getMessageByIntent--Exception:" + e.message)
                4096
            }
            LogHelper.logDebug("MessageParser--getMessageByIntent--type:$type")
            val messages = ArrayList<BaseMode?>()
            // Each non-null parser is consulted in turn. Kind 0 builds a CallbackResult only for
            // type 4105, and every other kind builds a DataMessage only for types 4103, 4098 or
            // 4108. Several parsers can therefore add messages for the same intent.
            for (parser in PushService.instance.messageParsers) {
                if (parser != null) {
                    val mode: BaseMode? = when (parser.kind) {
                        0 -> {
                            if (4105 == type) {
                                var result: CallbackResult? = null
                                try {
                                    // code starts at -2, so if decoding stops partway the result
                                    // is still returned with -2 and whatever fields were already
                                    // filled.
                                    result = CallbackResult()
                                    result.code = -2
                                    result.command = Integer.parseInt(ExtraDecoder.decode(intent.getStringExtra("command")))
                                    result.code = Integer.parseInt(ExtraDecoder.decode(intent.getStringExtra("code")))
                                    result.content = ExtraDecoder.decode(intent.getStringExtra("content"))
                                    ExtraDecoder.decode(intent.getStringExtra("appKey"))
                                    ExtraDecoder.decode(intent.getStringExtra("appSecret"))
                                    result.appPackage = ExtraDecoder.decode(intent.getStringExtra("appPackage"))
                                } catch (e: Exception) {
                                    LogHelper.logDebug("OnHandleIntent--" + e.message)
                                } finally {
                                    // The finally block runs after a parse failure too, so
                                    // miniProgramPkg is read undecoded whenever a result object
                                    // exists.
                                    LogHelper.logDebug("a", "parseMessageByIntent() finally will get miniProgramPkg")
                                    if (result != null) {
                                        try {
                                            LogHelper.logDebug(
                                                "a",
                                                "parseMessageByIntent() miniProgramPkg : message is not null and will get miniProgramPkg from intent ."
                                            )
                                            result.miniProgramPkg = intent.getStringExtra("miniProgramPkg")
                                            LogHelper.logDebug("OnHandleIntent-message:" + result.toString())
                                        } catch (e: Exception) {
                                            LogHelper.logDebug("OnHandleIntent--" + e.message + " ")
                                        }
                                    }
                                }
                                result
                            } else {
                                null
                            }
                        }

                        else -> {
                            if (4103 != type && 4098 != type && 4108 != type) {
                                null
                            } else {
                                // Unlike the callback branch, any failure here discards the whole
                                // DataMessage by setting it to null.
                                var message: DataMessage?
                                try {
                                    message = DataMessage()
                                    message.setMessageID(ExtraDecoder.decode(intent.getStringExtra("messageID")))
                                    message.setTaskID(ExtraDecoder.decode(intent.getStringExtra("taskID")))
                                    message.setGlobalId(ExtraDecoder.decode(intent.getStringExtra("globalID")))
                                    message.setAppPackage(ExtraDecoder.decode(intent.getStringExtra("appPackage")))
                                    message.setTitle(ExtraDecoder.decode(intent.getStringExtra("title")))
                                    message.setContent(ExtraDecoder.decode(intent.getStringExtra("content")))
                                    message.setDescription(ExtraDecoder.decode(intent.getStringExtra("description")))
                                    val notifyId = ExtraDecoder.decode(intent.getStringExtra("notifyID"))
                                    // An empty notifyID becomes 0; a non-numeric one throws, and
                                    // the catch below drops the message.
                                    message.setNotifyID(if (TextUtils.isEmpty(notifyId)) 0 else Integer.parseInt(notifyId))
                                    message.setMiniProgramPkg(ExtraDecoder.decode(intent.getStringExtra("miniProgramPkg")))
                                    message.setMessageType(type)
                                    message.setEventId(ExtraDecoder.decode(intent.getStringExtra("eventId")))
                                    message.setStatisticsExtra(ExtraDecoder.decode(intent.getStringExtra("statistics_extra")))
                                    val dataExtra = ExtraDecoder.decode(intent.getStringExtra("data_extra"))
                                    message.setDataExtra(dataExtra)
                                    var msgCommand = ""
                                    // msg_command is read from the JSON in data_extra. Invalid
                                    // JSON only logs and leaves msgCommand empty, which becomes 0,
                                    // while a non-numeric command throws in parseInt and drops the
                                    // message.
                                    if (!TextUtils.isEmpty(dataExtra)) {
                                        try {
                                            msgCommand = JSONObject(dataExtra).optString("msg_command")
                                        } catch (e: JSONException) {
                                            LogHelper.logDebug(e.message)
                                        }
                                    }
                                    message.setMsgCommand(if (!TextUtils.isEmpty(msgCommand)) Integer.parseInt(msgCommand) else 0)
                                    message.setBalanceTime(ExtraDecoder.decode(intent.getStringExtra("balanceTime")))
                                    message.setStartDate(ExtraDecoder.decode(intent.getStringExtra("startDate")))
                                    message.setEndDate(ExtraDecoder.decode(intent.getStringExtra("endDate")))
                                    message.setTimeRanges(ExtraDecoder.decode(intent.getStringExtra("timeRanges")))
                                    message.setRule(ExtraDecoder.decode(intent.getStringExtra("rule")))
                                    message.setForcedDelivery(ExtraDecoder.decode(intent.getStringExtra("forcedDelivery")))
                                    message.setDistinctContent(ExtraDecoder.decode(intent.getStringExtra("distinctBycontent")))
                                    message.setAppId(ExtraDecoder.decode(intent.getStringExtra("appID")))
                                } catch (e: Exception) {
                                    LogHelper.logDebug("OnHandleIntent--" + e.message)
                                    message = null
                                }
                                android.support.v4.media.session.b_2.b(context, "push_transmit", message)
                                message
                            }
                        }
                    }
                    // Null results from either branch are filtered out here, so the list holds
                    // only built messages.
                    if (mode != null) {
                        messages.add(mode)
                    }
                }
            }
            // Every message is offered to every non-null processor. Processors with flag 0 act
            // only on messages whose type is 4105 and run on the PushThreads executor; all other
            // processors act only on type 4103 and run on PushThreads.mainHandler.
            for (mode in messages) {
                if (mode != null) {
                    for (processor in PushService.instance.messageProcessors) {
                        if (processor != null) {
                            when (processor.flag) {
                                0 -> if (mode.type == 4105) {
                                    val result = mode as CallbackResult
                                    LogHelper.logDebug("mcssdk-CallBackResultProcessor:" + result.toString())
                                    PushThreads.executor.execute(CallbackTask(9, processor, result, false))
                                }

                                else -> if (mode.type == 4103) {
                                    val message = mode as DataMessage
                                    if (service != null) {
                                        PushThreads.mainHandler.post(
                                            DataMessageCallbackTask(processor, message, context, service, 0)
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun useCaseTypesToString(types: Int): String {
            val names = ArrayList<String>()
            if ((types and 4) != 0) {
                names.add("IMAGE_CAPTURE")
            }
            if ((types and 1) != 0) {
                names.add("PREVIEW")
            }
            if ((types and 2) != 0) {
                names.add("VIDEO_CAPTURE")
            }
            return names.joinToString("|")
        }

        @JvmStatic
        fun computeRelativeRotation(
            destRotationDegrees: Int, sourceRotationDegrees: Int, isOppositeFacing: Boolean,
        ): Int {
            // Opposite facing subtracts dest from source, and same facing adds them. Example:
            // source 90 and dest 270 give (90 - 270 + 360) % 360 = 180 when opposite, and 360 %
            // 360 = 0 when not. Inputs are expected in 0..359; the + 360 keeps the result
            // non-negative only within that range.
            val result: Int = if (isOppositeFacing) {
                (sourceRotationDegrees - destRotationDegrees + 360) % 360
            } else {
                (sourceRotationDegrees + destRotationDegrees) % 360
            }
            // The message string is built only when LogHelper reports level 2 enabled for the
            // truncated tag.
            if (LogHelper.isLogLevelEnabled(2, LogHelper.truncateTag("CameraOrientationUtil"))) {
                LogHelper.debug("CameraOrientationUtil",
                    ("getRelativeImageRotation: destRotationDegrees=" + destRotationDegrees
                            + ", sourceRotationDegrees=" + sourceRotationDegrees
                            + ", isOppositeFacing=" + isOppositeFacing
                            + ", result=" + result))
            }
            return result
        }
    }

    /**
     * Subclass hook that opens the output for path; callers must handle both declared exceptions.
     */
    @Throws(IOException::class, IllegalAccessException::class)
    abstract fun openDataSource(path: String): DataSource

    /** The container writer of a recording at [path] (AudioEncoder's name for openDataSource). */
    fun createWriter(path: String): DataSource = openDataSource(path)

    /**
     * Called once per createEncoder. The returned format may then be changed in place during the
     * codec search and is handed back alongside the encoder.
     */
    abstract fun createMediaFormat(
        recordingSession: RecordingSession,
    ): MediaFormat

    /**
     * When true, createEncoder skips the system codec search and builds an AudioEncoder directly.
     */
    abstract fun isCustomEncoderEnabled(): Boolean

    /**
     * Passed to getCapabilitiesForType for each encoder in the list; an encoder that rejects the
     * type throws IllegalArgumentException, and the search skips it.
     */
    abstract fun getMimeType(): String

    open fun applyViewFlags(view: View, value: Int) {
        // Reflection runs on the first call only; if the field is missing, viewFlags stays null
        // and every call leaves the view unchanged.
        if (!viewFlagsFetched) {
            try {
                viewFlags = View::class.java.getDeclaredField("mViewFlags")
                viewFlags!!.isAccessible = true
            } catch (e: NoSuchFieldException) {
                Log.i("ViewUtilsBase", "fetchViewFlagsField: ")
            }
            viewFlagsFetched = true
        }
        if (viewFlags != null) {
            try {
                // Clears the bits in mask 0x0C and ORs in value, keeping every other bit. Example:
                // flags 0x0D with value 0x04 give 0x05. Any bit of value outside the mask is ORed
                // in as well, and an IllegalAccessException skips the write silently.
                val flags = viewFlags!!.getInt(view)
                val mask: Int = 0x0000000C
                viewFlags!!.setInt(view, value or (flags and mask.inv()))
            } catch (ignored: IllegalAccessException) {
            }
        }
    }

    open fun setViewAlpha(view: View, alpha: Float) {
        // Prefers transition alpha; because the flag is static, the first NoSuchMethodError
        // switches every instance to regular alpha.
        if (transitionAlphaSupported) {
            try {
                view.setTransitionAlpha(alpha)
                return
            } catch (_: NoSuchMethodError) {
                transitionAlphaSupported = false
            }
        }
        view.setAlpha(alpha)
    }

    open fun getViewAlpha(view: View): Float {
        // Reads the same property that setViewAlpha writes, using the same fallback flag, so the
        // two stay paired.
        if (transitionAlphaSupported) {
            try {
                return view.getTransitionAlpha()
            } catch (_: NoSuchMethodError) {
                transitionAlphaSupported = false
            }
        }
        return view.getAlpha()
    }

    // adjust MediaFormat parameters to the ones available in the encoder
    open fun adjustAudioFormat(
        codecCapabilities: MediaCodecInfo.CodecCapabilities,
        recordingSession: RecordingSession,
        format: MediaFormat,
    ): Boolean {
        // A format the codec already accepts is left untouched and returns true. Otherwise bitrate
        // is clamped to the codec's range, and sample rate and channel count are snapped to the
        // nearest supported value before the codec is asked again. Without audio capabilities,
        // only that second check runs.
        if (!codecCapabilities.isFormatSupported(format)) {
            val capabilities = codecCapabilities.audioCapabilities
            if (capabilities != null) {
                // Example: a bitrate range of 32000..320000 with a session bitrate of 500000 gives
                // 320000, and 16000 gives 32000.
                val bitrateRange = capabilities.bitrateRange
                var bitRate: Int = recordingSession.bitRate
                if (bitrateRange.lower > bitRate) {
                    bitRate = bitrateRange.lower
                } else if (bitrateRange.upper < bitRate) {
                    bitRate = bitrateRange.upper
                }
                // format is changed in place, so when this codec still rejects it, the next codec
                // tried in createEncoder starts from these adjusted values.
                format.setInteger("bitrate", bitRate)
                if (capabilities.supportedSampleRates != null) {
                    val supportedSampleRates = capabilities.supportedSampleRates
                    setSampleRate(findClosestValue(recordingSession.sampleRate, supportedSampleRates), format)
                }
                // The channel count can become only 1 or the codec's maximum. Example: a request
                // for 2 on a codec whose maximum is 6 gives differences 1 and 4, so 1 is chosen;
                // with a maximum of 1, both entries are 1.
                val channelCounts = intArrayOf(1, capabilities.maxInputChannelCount)
                format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, findClosestValue(recordingSession.numChannels, channelCounts))
            }
            return codecCapabilities.isFormatSupported(format)
        }
        return true
    }

    open fun setChannelMask(channelMask: Int, format: MediaFormat) {
        format.setInteger("channel-mask", channelMask)
    }

    /**
     * adjustAudioFormat goes through this hook, so a subclass can change how the chosen rate is
     * stored.
     */
    open fun setSampleRate(sampleRate: Int, format: MediaFormat) {
        format.setInteger("sample-rate", sampleRate)
    }

    @Throws(Exception::class)
    open fun createEncoder(
        recordingSession: RecordingSession, listener: InterruptionRecorder,
    ): Pair<Any, MediaFormat> {
        // The caller should use the returned format rather than its own copy, since the codec
        // search may change bitrate, sample rate or channel count.
        val mediaFormat = createMediaFormat(recordingSession)
        val encoder: Any
        if (isCustomEncoderEnabled()) {
            encoder = AudioEncoder(recordingSession, this, mediaFormat, listener)
        } else {
            var codecName: String? = null
            // try to find a codec that supports given parameters (and help by adjusting some of them)
            codecInfoLoop@ for (codecInfo in MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos) {
                if (!codecInfo.isEncoder) {
                    continue
                }
                try {
                    val codecCapabilities = codecInfo.getCapabilitiesForType(getMimeType())

                    if (codecCapabilities != null && adjustAudioFormat(
                            codecCapabilities,
                            recordingSession, mediaFormat
                        )
                    ) {
                        codecName = codecInfo.name
                        break@codecInfoLoop
                    }
                } catch (_: IllegalArgumentException) {
                    // Intentional empty
                }
            }

            // Reached only when no encoder accepted the format; the message includes the final,
            // already adjusted format.
            if (codecName == null) {
                throw Exception("No codec found for given config $mediaFormat. You should try with other values.")
            }

            // The chosen codec is passed to NamedCodecEncoder by name only, together with the same
            // format that was checked against it.
            encoder = NamedCodecEncoder(recordingSession, this, mediaFormat, listener, codecName)
        }
        return Pair(encoder, mediaFormat)
    }
}
