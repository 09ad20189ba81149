/*
 * Bridges a Flutter method channel to a DeliveryClient that serves remote configs and switches.
 * onMethodCall dispatches each call by name. init builds the client through initSdk and caches the
 * raw argument map, which updateUserId edits and reuses if switching the user in place fails.
 * While sdk is null, reads fall back to caller defaults, null or false, and asynchronous calls
 * reply through TalbelorCallback on the main thread. Detaching clears both the client and the
 * cached arguments.
 */
package app.talbelor

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.core.TaggedValue
import app.garlaria.GarlaRiaHelper
import com.tencent.mmkv.MMKV
import com.tencent.qmethod.pandoraex.monitor.DeviceInfoMonitor
import config.ByteConfig
import pool.ContentRangeParser
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.imagepicker.RunnableComparator
import app.utils.ConfigParams
import garlaria.setting.DeliveryClient
import garlaria.setting.InitParams
import garlaria.setting.GarlaRiaSetting
import garlaria.setting.SettingBuilder
import garlaria.setting.TriggerType
import garlaria.type.ConfigType
import io.flutter.plugin.common.MethodChannel.Result as ResultCallback

/**
 * Flutter plugin for the "callenia_talbelor" channel. It keeps one delivery client and the last
 * init arguments so later calls can read configs or rebuild the client.
 */
class TalbelorPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {

    lateinit var channel: MethodChannel
    lateinit var context: Context

    /**
     * Null until initSdk assigns it, and again after detach or while updateUserId re-initializes;
     * every handler checks it before use.
     */
    var sdk: DeliveryClient? = null
    /**
     * The whole argument map of the last init call, kept so updateUserId can rebuild the client
     * with the same settings.
     */
    var initProperties: Map<*, *>? = null

    /**
     * Bound to the main looper so TalbelorCallback can deliver results on the platform thread,
     * where Flutter expects replies.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val context = binding.applicationContext
        this.context = context

        val method = MethodChannel(binding.binaryMessenger, "callenia_talbelor")
        channel = method
        method.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Unregistering stops further calls. Clearing sdk and initProperties means a later attach
        // starts uninitialized, so updateUserId answers NOT_INITIALIZED until init runs again.
        channel.setMethodCallHandler(null)
        sdk = null
        initProperties = null
    }

    override fun onMethodCall(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        val method = call.method

        // A null call.method, like any unknown name, is answered with notImplemented.
        if (method != null) {
            when (method) {
                "init" -> {
                    val appId = call.argument<String>("appId") ?: ""
                    val appKey = call.argument<String>("appKey") ?: ""
                    val userId = call.argument<String>("userId") ?: ""
                    val bundleId = call.argument<String>("bundleId") ?: ""
                    val appVersion = call.argument<String>("appVersion") ?: ""
                    val deviceId = call.argument<String>("deviceId") ?: ""
                    // Missing arguments get defaults: empty strings, 14400 seconds (4 hours)
                    // between periodic updates, and detail logging on.
                    val updateInterval = call.argument<Int>("updateInterval") ?: 14400
                    val enableDetailLog = call.argument<Boolean>("enableDetailLog") ?: true
                    val customProperties = call.argument<Map<*, *>>("customProperties")

                    // Stored as given, including customProperties; if the arguments are not a map
                    // this becomes null, and updateUserId will report NOT_INITIALIZED.
                    initProperties = call.arguments as? Map<*, *>

                    initSdk(appId, appKey, userId, deviceId, bundleId, appVersion,
                        updateInterval, enableDetailLog, customProperties, result as ResultCallback)
                }

                "updateUserId" -> {
                    val newUserId = call.argument<String>("userId") ?: ""
                    val cachedArgs = initProperties
                    if (cachedArgs == null) {
                        result.error("NOT_INITIALIZED", "SDK not initialized", null as Any?)
                    } else {
                        // The cache is updated before the switch is tried, so any later fallback
                        // or re-init already uses the new user id.
                        val newArgs = cachedArgs.toMutableMap()
                        newArgs["userId"] = newUserId
                        initProperties = newArgs

                        val currentSdk = sdk
                        var switched = false
                        if (currentSdk != null) {
                            // getLock is inside the try, so any failure while locking, setting the
                            // user or reloading falls back to a full re-init.
                            try {
                                val lock = currentSdk.getLock()
                                // Holding the write lock makes the user change and reload one step
                                // for code that takes this lock; the finally releases it even when
                                // reload throws.
                                lock.writeLock().lock()
                                try {
                                    with(currentSdk.getUserInfo()) {
                                        this.setUserId(newUserId)
                                    }
                                    currentSdk.reload()
                                } finally {
                                    lock.writeLock().unlock()
                                }
                                switched = true
                            } catch (e: Throwable) {
                                Log.w("CalleniaTalbelor", "switchUserId failed, fallback to re-init: ${e.javaClass.simpleName}: ${e.message}", e)
                                switched = false
                            }
                        }

                        // Also reached when no client exists but init arguments were cached, so
                        // this path can create the client.
                        if (!switched) {
                            // Rebuild the SDK from the cached init arguments with the new user id.
                            sdk = null
                            // Safe casts reapply init's defaults when a cached value is missing or
                            // of another type; initSdk sends the reply.
                            initSdk(
                                appId = newArgs["appId"] as? String ?: "",
                                appKey = newArgs["appKey"] as? String ?: "",
                                userId = newUserId,
                                deviceId = newArgs["deviceId"] as? String ?: "",
                                bundleId = newArgs["bundleId"] as? String ?: "",
                                appVersion = newArgs["appVersion"] as? String ?: "",
                                updateInterval = newArgs["updateInterval"] as? Int ?: 14400,
                                enableDetailLog = newArgs["enableDetailLog"] as? Boolean ?: true,
                                customProperties = newArgs["customProperties"] as? Map<*, *>,
                                result = result as ResultCallback
                            )
                        } else {
                            result.success(true)
                        }
                    }
                }

                "getStringByKey" -> {
                    val key = call.argument<String>("key") ?: ""
                    val defaultValue = call.argument<String>("defaultValue") ?: ""
                    val sdkRef = sdk
                    val value = if (sdkRef != null) {
                        // A missing config yields defaultValue, and so does a null configValue.
                        val config = sdkRef.getConfigs().getConfig(key, ConfigType.CONFIG)
                        config?.getConfigValue() ?: defaultValue
                    } else {
                        defaultValue
                    }
                    result.success(value)
                }

                "isOnByKey" -> {
                    val key = call.argument<String>("key") ?: ""
                    val defaultValue = call.argument<Boolean>("defaultValue") ?: false
                    val sdkRef = sdk
                    val value = if (sdkRef != null) {
                        // Same fallback as getStringByKey, but for SWITCH entries and their switch
                        // value.
                        val config = sdkRef.getConfigs().getConfig(key, ConfigType.SWITCH)
                        config?.getSwitchValue() ?: defaultValue
                    } else {
                        defaultValue
                    }
                    result.success(value)
                }

                "requestDataByKey" -> {
                    val key = call.argument<String>("key") ?: ""
                    val sdkRef = sdk
                    if (sdkRef == null) {
                        // Without a client the Dart side gets null at once instead of waiting on a
                        // callback.
                        result.success(null as Any?)
                    } else {
                        sdkRef.getRequestManager().request(
                            ConfigParams.forKey(key),
                            TalbelorCallback(this, result as ResultCallback, 1)
                        )
                    }
                }

                "forceUpdate" -> {
                    val sdkRef = sdk
                    if (sdkRef == null) {
                        result.success(false)
                    } else {
                        // Mode 0 makes the callback answer a plain success or failure code;
                        // requestFullRemoteData below uses mode 2 for the same refresh.
                        sdkRef.refresh(TalbelorCallback(this, result as ResultCallback, 0))
                    }
                }

                "requestFullRemoteData" -> {
                    val sdkRef = sdk
                    if (sdkRef == null) {
                        result.success(false)
                    } else {
                        sdkRef.refresh(TalbelorCallback(this, result as ResultCallback, 2))
                    }
                }

                "getAllData" -> {
                    val sdkRef = sdk
                    // Null when there is no client; isNullOrEmpty treats that like an empty config
                    // set.
                    val configMap = sdkRef?.getConfigs()?.getAll()
                    if (configMap.isNullOrEmpty()) {
                        result.success(emptyMap<Any?, Any?>())
                    } else {
                        // Each key maps to a two-entry map, e.g. key "x" -> {configValue: ...,
                        // switchValue: ...}; LinkedHashMap keeps the SDK's iteration order.
                        val resultMap = LinkedHashMap<String, Any?>()
                        for ((key, value) in configMap) {
                            resultMap[key] = mapOf(
                                Pair("configValue", value.getConfigValue()),
                                Pair("switchValue", value.getSwitchValue()),
                            )
                        }
                        result.success(resultMap)
                    }
                }

                "setCustomProperties" -> {
                    // Accepted without changing state; custom properties only reach the client
                    // through init's customProperties.
                    result.success(null as Any?)
                }

                else -> result.notImplemented()
            }
        } else {
            result.notImplemented()
        }
    }

    /**
     * Builds the settings, initializes MMKV and the helper components, then creates and starts the
     * DeliveryClient and stores it in sdk. It answers true after start returns and false on any
     * Throwable.
     */
    fun initSdk(
        appId: String,
        appKey: String,
        userId: String,
        deviceId: String,
        bundleId: String,
        appVersion: String,
        updateInterval: Int,
        enableDetailLog: Boolean,
        customProperties: Map<*, *>?,
        result: ResultCallback,
    ) {
        try {
            // Bit flags combined with or: the client updates at startup and then periodically
            // every updateInterval seconds.
            val triggers = TriggerType.START_UP.flag() or TriggerType.PERIODIC.flag()

            val settingBuilder = SettingBuilder().apply {
                setAppId(appId)
                setAppKey(appKey)
                setUserId(userId)
                setDeviceId(deviceId)
                setBundleId(bundleId)
                setAppVersion(appVersion)
                setEnableTriggerType(triggers)
                setUpdateIntervalInSeconds(updateInterval)
                setEnablePullLog(enableDetailLog)
                // enableDetailLog controls both pull logging and version checking.
                setEnableVersionCheck(enableDetailLog)
                setDeviceModel(DeviceInfoMonitor.getModel())
                setDeviceBrand(com.tencent.qmethod.protection.monitor.DeviceInfoMonitor.getManufacturer())
                setAndroidSystemVersion(Build.VERSION.SDK_INT.toString())
                // True when the device reports any 64-bit ABI.
                setSupportArmv8(Build.SUPPORTED_64_BIT_ABIS.isNotEmpty())

                if (customProperties != null) {
                    // Copied with putAll into the map from getCustomProperties, so keys already
                    // present are overwritten.
                    getCustomProperties().putAll(customProperties)
                }
            }

            val setting = GarlaRiaSetting(settingBuilder)

            // MMKV must be initialized with a context before any MMKV instance is used, so this
            // runs before the client is created.
            MMKV.initialize(context)

            val garlaRiaLogger = RunnableComparator(context, 2)
            val garlaRiaExecutor = ContentRangeParser(22)
            val garlaRiaNetwork = ByteConfig(0.toByte(), 13)
            val garlaRiaPersistence = GarlaRiaHelper(1)

            val initParams = InitParams(
                garlaRiaLogger,
                garlaRiaExecutor,
                garlaRiaNetwork,
                garlaRiaPersistence
            )

            val client = DeliveryClient(context, setting, initParams, null)
            // sdk is set before start, so the client stays stored even if start throws and false
            // is returned.
            sdk = client

            client.start(TaggedValue(this, 2))
            result.success(true)
        } catch (e: Throwable) {
            Log.e("CalleniaTalbelor", "init failed: ${e.javaClass.simpleName}: ${e.message}", e)
            // Sending the reply can itself throw; that is swallowed so initSdk never throws back
            // into onMethodCall.
            try {
                result.success(false)
            } catch (_: Throwable) {
            }
        }
    }
}
