/*
 * Sets up and wraps a single remote configuration client for the monitor, and exposes its values
 * through key lookups and a one-shot remote pull. innerInitCore builds the client's settings from
 * PMonitor properties and builds a log adapter that forwards to Logger2. It then stores the client
 * in garlaRia, the state every other method reads. The getters read from the client's store.
 * updateNetworkConfig asks the client for fresh data for one target and flattens the reply into a
 * key-to-value map for the caller. Until initialization has succeeded, garlaRia is null, so
 * lookups return null and pulls are skipped.
 */
package com.tencent.qmethod.monitor.config.talbelor

import android.annotation.SuppressLint
import app.config.ConfigRequestTarget
import app.utils.ConfigParams
import garlaria.listener.RequestCallback
import com.tencent.qmethod.monitor.PMonitor
import com.tencent.qmethod.monitor.base.PMonitorInitParam
import com.tencent.qmethod.monitor.base.util.AppInfo
import com.tencent.qmethod.monitor.report.base.meta.ReportBaseInfo
import config.ByteConfig
import garlaria.type.ConfigType
import io.flutter.plugins.imagepicker.RunnableComparator
import garlaria.log.LogInjector
import garlaria.log.LogLevel
import app.memory.Logger2
import garlaria.setting.ConfigMode
import org.json.JSONObject
import pool.ContentRangeParser
import garlaria.setting.DeliveryClient
import garlaria.setting.InitParams
import garlaria.setting.GarlaRiaSetting
import garlaria.GarlaRiaSettingParams

object TalbelorCore {

    private const val TAG = "TalbelorCore"

    const val ENABLE_TALBELOR = true
    private const val TALBELOR_TEST_ENV = false

    /**
     * Joined with PMonitor.config.appId to form the only request target in updateNetworkConfig; an
     * appId of "123" gives "rightly-app_123".
     */
    internal const val APP_KEY_PREFIX = "rightly-app_"
    private var APP_ID = "YOUR_APP_ID"
    private var APP_KEY = "YOUR_APP_KEY"

    @SuppressLint("StaticFieldLeak")
    private var garlaRia: DeliveryClient? = null
    /**
     * Set only after the client constructor returns, so a failed construction leaves it false and
     * a later call tries again.
     */
    private var isInit: Boolean = false

    /**
     * Synchronized together with the isInit check, so concurrent callers create at most one
     * client; a second caller waits, then returns early.
     */
    @Synchronized
    internal fun innerInitCore() {
        if (isInit) {
            return
        }

        val settingParams = GarlaRiaSettingParams()
        settingParams.appId = APP_ID
        settingParams.appSecret = APP_KEY
        settingParams.userId = PMonitor.getAppProperty(PMonitorInitParam.Property.APP_USER_ID)
        settingParams.isDebug = PMonitor.config.debug
        settingParams.packageName = PMonitor.config.context.packageName
        settingParams.appVersion = ReportBaseInfo.userMeta.appVersion
        settingParams.devModel = PMonitor.getAppProperty(PMonitorInitParam.Property.SYS_MODEL)
        settingParams.devManufacturer = PMonitor.getAppProperty(PMonitorInitParam.Property.SYS_BRAND)
        settingParams.androidSystemVersion = PMonitor.getAppProperty(PMonitorInitParam.Property.SYS_VERSION_INT)
        settingParams.isDebugLog = PMonitor.config.debug
        // 非主进程只从本地存储读取配置
        if (!AppInfo.isMainProcess(PMonitor.config.context)) {
            settingParams.mode = ConfigMode.FROM_LOCAL_STORAGE
        }
        val params = mapOf(
            "packageName" to PMonitor.config.context.packageName
        )
        settingParams.extraParams.putAll(params)

        val settings = GarlaRiaSetting(settingParams = settingParams)
        val initParams = InitParams(
                context = RunnableComparator(PMonitor.config.context, 2),
                dbHelper = ContentRangeParser(22),
                networkCallback = ByteConfig(0.toByte(), 13),
                logInjector = object : LogInjector() {

                    // VERBOSE and DEBUG both go to debug, ERROR is lowered to warn here, and any
                    // other level is dropped by the empty else branch.
                    override fun log(tag: String?, logLevel: LogLevel, message: String?) {
                        when (logLevel) {
                            LogLevel.VERBOSE -> Logger2.debug(tag, message)
                            LogLevel.DEBUG -> Logger2.debug(tag, message)
                            LogLevel.INFO -> Logger2.info(tag, message)
                            LogLevel.WARN -> Logger2.warn(tag, message)
                            LogLevel.ERROR -> Logger2.warn(tag, message)
                            else -> {
                            }
                        }
                    }

                    // Unlike the overload without a throwable, WARN is raised to error here, so
                    // warnings that carry an exception are logged as errors.
                    override fun log(
                            tag: String?,
                            logLevel: LogLevel,
                            message: String?,
                            e: Throwable?
                    ) {
                        when (logLevel) {
                            LogLevel.VERBOSE -> Logger2.debug(tag, message, e)
                            LogLevel.DEBUG -> Logger2.debug(tag, message, e)
                            LogLevel.INFO -> Logger2.info(tag, message, e)
                            LogLevel.WARN -> Logger2.error(tag, message, e)
                            LogLevel.ERROR -> Logger2.error(tag, message, e)
                            else -> {
                            }
                        }
                    }
                }
        )

        // A throwing constructor skips both the assignment and the flag, so garlaRia stays null
        // and the getters keep warning and returning null.
        try {
            garlaRia = DeliveryClient(PMonitor.config.context, settings, initParams, null)
            isInit = true
            Logger2.info(TAG, "talbelor init success")
        } catch (e: Exception) {
            Logger2.error(TAG, "talbelor init fail", e)
        }
    }

    /**
     * Until the user policy is accepted, init is deferred to InitCoreListener, so garlaRia stays
     * null and the getters return null.
     */
    internal fun initCore() {
        if (PMonitor.hasAgreeUserPolicy) {
            innerInitCore()
        } else {
            PMonitor.registerConfigChangeListener(InitCoreListener())
        }
    }

    /**
     * 获取JSON配置，未初始化或解析失败时返回null
     */
    internal fun getConfig(key: String): JSONObject? {
        // garlaRia is read once into a local, so the null check and the lookup use the same
        // instance.
        val garlaRiaStore = garlaRia
        return if (garlaRiaStore != null) {
            val entity = garlaRiaStore.getStore().find(key, ConfigType.CONFIG)
            // A missing or blank value yields null before parsing, and runCatching turns malformed
            // text such as "abc" into null instead of an exception.
            entity?.configValue?.takeIf {
                it.isNotBlank()
            }?.run {
                runCatching { JSONObject(this) }.getOrNull()
            }
        } else {
            Logger2.warn(TAG, "talbelor is not init for getConfig=$key")
            null
        }
    }

    /**
     * 获取配置（字符串）方法
     */
    internal fun getStringConfig(key: String): String? {
        val garlaRiaStore = garlaRia
        return if (garlaRiaStore != null) {
            val entity = garlaRiaStore.getStore().find(key, ConfigType.CONFIG)
            // Unlike getConfig, the raw value is returned unparsed, and blank strings are passed
            // through as they are.
            return entity?.configValue
        } else {
            Logger2.warn(TAG, "talbelor is not init for getStringConfig=$key")
            null
        }
    }

    /**
     * 根据appId更新网络配置
     */
    internal fun updateNetworkConfig(
            success: (m: Map<String, String>) -> Unit,
            fail: (msg: String) -> Unit = {}
    ) {
        // On this early return and the one below, neither success nor fail is called, so a caller
        // waiting on a callback gets no answer.
        if (!AppInfo.isMainProcess(PMonitor.config.context)) {
            Logger2.info(TAG, "not main process, ignore pull config")
            return
        }
        val talbelor = garlaRia
        if (talbelor == null) {
            Logger2.info(TAG, "not init, ignore pull config")
            return
        }

        val configRequestTargets = ConfigParams.singletonListOf(APP_KEY_PREFIX + PMonitor.config.appId)

        val correctIds = configRequestTargets

        val requester: RequestCallback = object : RequestCallback {
            override fun onFail(reason: String?) {
                Logger2.warn(TAG, "requestMultiRemoteData fail: $reason")
                // This one reason is treated as an empty success: onSuccess(null) leads to success
                // receiving an empty map rather than fail being called.
                if ("config result empty" == reason) {
                    onSuccess(null)
                } else {
                    fail(reason ?: "")
                }
            }

            // Boost entries are appended after the correct entries, so when both hold the same
            // key, the boost value wins in the map built below.
            override fun onSuccess(
                    correctData: List<ConfigRequestTarget>,
                    boostCorrectData: List<ConfigRequestTarget>,
                    dashBoardData: List<ConfigRequestTarget>
            ) {
                val list = mutableListOf<ConfigRequestTarget>()
                list.addAll(correctData)
                list.addAll(boostCorrectData)
                // dashBoardData不需要加到这个列表里
                onSuccess(list)
            }

            override fun onSuccess(data: List<ConfigRequestTarget>?) {
                if (PMonitor.config.debug) {
                    data?.forEach {
                        Logger2.debug(TAG, "onSuccess data: $it")
                    }
                }

                // Entries with a null configValue are skipped, and a repeated key keeps the last
                // value seen, e.g. [a=1, a=2] gives {a=2}.
                val map = mutableMapOf<String, String>()
                data?.forEach {
                    if (it.configValue != null) {
                        map[it.key] = it.configValue!!
                    }
                }
                success(map)
            }
        }
        // 拉取一次配置
        talbelor.requestManager.requestMultiRemoteData(correctIds, requester)
    }
}
