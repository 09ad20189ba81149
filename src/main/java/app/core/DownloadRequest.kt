/*
 * Holds one resource request: its app, resource id, config store, mode and priority, download
 * sizes and stage timings. report turns these into a single event. Many properties are second
 * names over the same backing fields. config, resConfig and localConfig share one value, the size
 * names share the dl fields, and succeeded writes bigResPatchChecked, so a write through one name
 * changes the others. findLocalConfig picks a stored config by mode, and validateLocal checks
 * whether it can be used. report builds the event once per request, drops repeats within the
 * process and applies the sample rate before sending.
 */
package app.core

import android.os.SystemClock
import android.support.v4.media.session.b_2
import app.core2.CostTimer
import app.core2.ErrorFormatter
import app.core2.ReportStages
import app.core2.SharedCaches
import app.core2.StageReportInfo
import app.core2.Status
import app.network.NetworkDelegate
import app.report.EventReporter
import app.system.DownloadConfig as ResConfig
import app.res.hub.LocalResConfigMap
import app.task5.ResultCache as ResUpdateChecker
import app.sample.SampleConfig
import support.CallbackHandler as MainThreadHandler
import app.platform2.ErrorReporter
import app.util.GaldeRelUtils
import com.huawei.hms.adapter.a_2
import galderel.ResEnvironment
import galderel.ResListener
import java.util.HashMap
import java.util.HashSet
import java.util.Properties
import kotlin.random.Random

/**
 * configMap is the store that findLocalConfig and validateLocal read configs from, and hostInfo is
 * handed to the EventReporter that report creates.
 */
class DownloadRequest(
    val appInfo: AppInfo2,
    val resId: String,
    val configMap: ErrorReporter,
    val refreshManager: ResUpdateChecker,
    val initialConfig: ResConfig?,
    val isDebug: Boolean,
    val hostInfo: MainThreadHandler?,
) {

    var networkStatus: NetworkDelegate.NetworkConfig? = null
    var forceDownload = false
    /**
     * Set at the end of report; once true, later report calls return at once, so a request yields
     * at most one event.
     */
    var reported = false
    var autoReported = false
    var loadState: Priority = Priority.Normal
    val costTimer: CostTimer = CostTimer()

    /**
     * Every config write goes through this setter, including config, resConfig, updateConfig and
     * applyConfig.
     */
    var localConfig: ResConfig? = null
        set(value) {
            field = value
            // With resetOnSet on, any non-null config stored here has its updateTime set to 0 on
            // the object that was passed in, not on a copy.
            if (resetOnSet && value != null) {
                value.updateTime = 0L
            }
        }
    var loadListener: ResListener? = null
    /** 该值表示此次请求的模式 */
    var mode: Int = 1
    /** 是否在设置 config 的时候重置 updateTime */
    var resetOnSet = false
    /**
     * The three sizes stay null until set, and report adds each one only when non-null; fullSize
     * maps to dl_size_total, patchSize to dl_size_diff and otherSize to dl_size_comp.
     */
    var dlSizeTotal: Long? = null
    var dlSizeComp: Long? = null
    var dlSizeDiff: Long? = null
    var closed = false
    /** The config this request works on (the fetched one, then the one kept); the chain's steps read it as config. */
    var config: ResConfig?
        get() = localConfig
        set(value) { localConfig = value }
    val configStore: ErrorReporter get() = configMap
    /** The GarlaRia client the config fetch (ResProcessor type 5) asks, when the hub has one. */
    var garlaRia: garlaria.setting.DeliveryClient? = null
    var presetConfig: ResConfig? = null
    var forceRemote = false
    var patchChecked = false
    var bigResPatchChecked = false
    var strictCheck = false
    /** The hub's names: the level it asks for, its cost timer, its GarlaRia client and its forced pull. */
    var priority: Int = 0
    val timing: CostTimer get() = costTimer
    var delivery: garlaria.setting.DeliveryClient?
        get() = garlaRia
        set(value) { garlaRia = value }
    var forceRefresh: Boolean
        get() = forceRemote
        set(value) { forceRemote = value }
    val listener: ResListener? get() = loadListener
    /** The hub's load kind: its level (1 load, 2 preload, 5 load with a callback). */
    val loadMode: Int get() = priority
    /** Whether the local load also checks the local file's MD5. */
    val localKey: Boolean get() = strictCheck
    /** The names the downloads (app/bravotra) use: the config, the download size by type (full, patch, other) and the key their hand-offs queue under. */
    var resConfig: ResConfig? by ::localConfig
    var fullSize: Long? by ::dlSizeTotal
    var patchSize: Long? by ::dlSizeDiff
    var otherSize: Long? by ::dlSizeComp
    val queueKey: String get() = keyOf(this)
    /** The big-res patch step's names (app/download/BigResPatchTask): its errorReporter is the config manager; it
     * skips a request already patched (isLocked) or already big-res patched (isDisabled), and marks its own success. */
    val errorReporter: ErrorReporter get() = configMap
    val tag: String get() = resId
    val isLocked: Boolean get() = patchChecked
    val isDisabled: Boolean get() = bigResPatchChecked
    /**
     * Writing succeeded sets bigResPatchChecked, so isDisabled reads true after a successful
     * big-res patch.
     */
    var succeeded: Boolean by ::bigResPatchChecked

    /**
     * Assigns through the localConfig setter, so the resetOnSet rule still applies here.
     */
    fun updateConfig(config: ResConfig?) {
        localConfig = config
    }

    fun applyConfig(config: ResConfig?) = updateConfig(config)

    /** The local config this request may use (null when none) after the reason it was refused ("" when usable). */
    fun findLocal(checkMd5: Boolean): Pair<String, ResConfig?> = validateLocal(checkMd5).let { Pair(it.second, it.first) }

    fun getRequestId(): String = resId

    /**
     * Forwards to report, so the reported flag also makes a second notifyComplete a no-op.
     */
    fun notifyComplete(success: Boolean, status: Status, time: Long) = report(success, status, time)


    /**
     * 上报此次请求结果
     */
    @Suppress("UNCHECKED_CAST")
    fun report(result: Boolean, errorInfo: Status = Status(), finishTime: Long = SystemClock.uptimeMillis()) {
        // Only the first call does any work; the flag is set at the end even when the event is
        // deduplicated or not sampled, so none of those paths is retried.
        if (reported) return
        val params = Properties()
        params["rs_result"] = if (result) 1 else 0
        params["rs_err_code"] = errorInfo.code
        params["rs_err_msg"] = ErrorFormatter.formatMessage(errorInfo)

        // The cost runs from costTimer.startTime to finishTime. A start of 1000 and a finish of 1850 give
        // rs_cost 850.
        val cost = finishTime - costTimer.startTime

        params["rs_cost"] = cost

        val stageTimes = costTimer.stageTimes
        val stageParams = Properties()
        // A stage is reported only if its start status was timed. Its cost is end minus start, or
        // 0 when the end was never recorded. Its result is 0 only when the end status is in
        // failedStages. Example: start 200 and end 450 with a non-failed end give _result 1 and
        // _cost 250.
        for (stage in ReportStages.stages as List<StageReportInfo>) {
            val startTime = stageTimes[stage.startStatus]
            val endTime = stageTimes[stage.endStatus]
            if (startTime != null) {
                val stageResult = if (costTimer.failedStages.contains(stage.endStatus)) 0 else 1
                val stageCost = if (endTime != null) endTime - startTime else 0L
                stageParams[stage.reportKeyPrefix + "_result"] = stageResult
                stageParams[stage.reportKeyPrefix + "_cost"] = stageCost
            }
        }
        GaldeRelUtils.verbose("RequestReportRecord", "generateStageReportParams $stageParams")
        params.putAll(stageParams)

        val reporter = EventReporter(hostInfo, 15)
        val commonParams = Properties()
        commonParams["res_id"] = resId
        commonParams["app_id"] = appInfo.appId as String
        commonParams["req_mode"] = when (mode) {
            1 -> "lock"
            2 -> "update"
            3 -> "fetch_config"
            4 -> "task"
            5 -> "preload"
            else -> "[unknown]"
        }
        commonParams["host_app_ver"] = GaldeRelCenter.hostAppVersion(appInfo)
        commonParams["dev_id"] = (appInfo.deviceId as String?) ?: ""
        commonParams["net_type"] = GaldeRelCenter.networkDelegate.networkStatus.value.toString()
        dlSizeDiff?.let { commonParams["dl_size_diff"] = it }
        dlSizeComp?.let { commonParams["dl_size_comp"] = it }
        dlSizeTotal?.let { commonParams["dl_size_total"] = it }
        (localConfig ?: findLocalConfig())?.let {
            commonParams["res_ver"] = it.resVersion?.toLongOrNull() ?: 0
            commonParams["file_ver"] = it.version
        }
        // The result fields go in last, so on a key clash they overwrite the common ones.
        commonParams.putAll(params)

        val action = ReportAction(7, reporter, commonParams)
        // 同一资源、版本与结果在进程内只上报一次
        val key = resId + "-" + commonParams["file_ver"] + "-" + commonParams["rs_result"] + "-" + commonParams["rs_err_code"]
        // putIfAbsent checks and marks in one atomic step, so only one of several concurrent
        // reports with the same key goes on. The key stays marked even when sampling then drops
        // the event, so a later repeat is dropped too. Without a config, file_ver is absent and
        // the key holds the text null in its place.
        if ((SharedCaches.caches as java.util.concurrent.ConcurrentHashMap<String, Int>).putIfAbsent(key, 1) != null) {
            GaldeRelUtils.verbose("ReportReducer", "Has Reported InProcess, Ignore Report. $commonParams")
        } else {
            val rate = SampleConfig.sampleRate
            // A rate below 2 sends every event; a rate of N gives each event a one-in-N chance, so
            // 10 sends about one in ten. Only sent events carry the sampling field.
            if (rate < 2 || Random.nextInt(rate) == 0) {
                commonParams["sampling"] = rate
                GaldeRelUtils.info("ReportReducer", "Hit Sample Report(Rate=$rate): $commonParams")
                action.invoke()
            } else {
                GaldeRelUtils.info("ReportReducer", "Sample Not Hit(Rate=$rate), Ignore Report. $commonParams")
            }
        }

        reported = true
    }

    /**
     * Mode 1 reads the effective config and mode 4 has its own fallback; every other mode, 2
     * included, reads the latest config.
     */
    fun findLocalConfig(): ResConfig? {
        return when (mode) {
            1 -> configMap.getEffective(resId)
            2 -> {
                configMap.getLatest(resId)
            }
            // Mode 4 prefers the stored config. Failing that, it takes the effective config only
            // when its resVersion is "0", then the latest under the same condition. So without a
            // stored config only a version "0" config is returned, and otherwise null.
            4 -> {
                var config: ResConfig? = configMap.getStored(resId)
                if (config == null) {
                    config = configMap.getEffective(resId)
                    if (config?.resVersion != "0") {
                        config = null
                    }
                }
                config ?: configMap.getLatest(resId).run {
                    if (this?.resVersion == "0") {
                        this
                    } else {
                        null
                    }
                }
            }
            else -> configMap.getLatest(resId)
        }
    }

    fun getAppKey(): String {
        return appInfo.appKey as String
    }

    fun getDownloadUrl(): String {
        return localConfig?.downloadUrl ?: ""
    }

    fun getCallbackUrl(): String {
        return b_2.G(appInfo.env)
    }

    /**
     * An empty string when no config is set; otherwise the config version as text.
     */
    fun getVersion(): String {
        return (localConfig?.version ?: "").toString()
    }

    fun getAppName(): String {
        return appInfo.appId as String
    }

    fun getPackageName(): String {
        return appInfo.packageName as String
    }

    /**
     * Returns the config with an empty reason when usable, or null with the message of the first
     * check that failed. The order is: missing config, status 1 (closed), negative version, unmet
     * max app version, then the file check. The file check, the only one that may hash the file,
     * runs only after the metadata checks pass.
     */
    fun validateLocal(checkMd5: Boolean): Pair<ResConfig?, String> {
        val candidate = findLocalConfig()
            ?: return Pair(null, a_2.r(StringBuilder("No Such Res("), resId, ") In Local Storage."))

        var errorMessage: String? = candidate.run {
            if (status == 1) {
                return@run "Res($id) Local Version is Closed, LocalVer: $version".also {
                    GaldeRelUtils.debug("LocalResValidator", it)
                }
            }

            if (version < 0) {
                return@run "Res($id) Local Version Not Usable, MinVer: 0 LocalVer: $version".also {
                    GaldeRelUtils.debug("LocalResValidator", it)
                }
            }

            if (!GaldeRelUtils.isMaxAppVersionSatisfied(candidate, GaldeRelCenter.hostAppVersion(appInfo))) {
                return@run "Res($id) Max App Version Not Satisfy.".also {
                    GaldeRelUtils.debug("LocalResValidator", it)
                }
            }
            return@run null
        }

        if (errorMessage == null) {
            errorMessage = candidate.run {
                // Only a failed file check is also sent as an error event, with code 11001 and the
                // message; the metadata failures are only logged.
                if (!isLocalFileValid(appInfo, checkMd5)) {
                    return@run "Res($id) Local File Invalid: $local".also {
                        GaldeRelUtils.debug("LocalResValidator", it)
                        val reporter = EventReporter(null, 15)
                        val errorStatus = Status()
                        errorStatus.code = 11001
                        errorStatus.message = it
                        reporter.reportError(errorStatus)
                    }
                }
                return@run null
            }
        }

        // Any error message yields a null config, so callers can test the first item alone.
        return errorMessage?.let {
            Pair<ResConfig?, String>(null, it)
        } ?: Pair(candidate, "")
    }

    companion object {
        /** Requests with the same key (hub and resource) share one listener group and one download. */
        @JvmStatic
        fun getKey(request: DownloadRequest): String = keyOf(request)

        /** report with defaults: bit 2 of mask drops the status, bit 4 the time. */
        @JvmStatic
        fun notifyResult(request: DownloadRequest, result: Boolean, status: Status?, mask: Int) =
            request.report(result, if (mask and 2 != 0 || status == null) Status() else status)

        /**
         * getKey and queueKey both use this, so two requests whose app info and resId match
         * produce the same key.
         */
        @JvmStatic
        fun keyOf(request: DownloadRequest): String = b_2.F(request.appInfo) + "resId=" + request.resId

        fun describe(request: DownloadRequest): String {
            return a_2.q(
                StringBuilder().append(b_2.F(request.appInfo))
                    .append("resId=").append(request.resId).append("mode="),
                request.mode,
                "taskId=0",
            )
        }
    }
}
