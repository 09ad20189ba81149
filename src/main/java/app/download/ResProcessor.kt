/*
 * Runs one step of a resource download pipeline, chosen by the constructor's type code: fetching
 * or analysing a config, reusing duplicate files, preparing a patch, downloading, checking MD5,
 * decrypting, unzipping, or saving and dispatching the result. Every step reads and changes
 * request.config, a shared DownloadConfig. Its path fields (originLocal, encryptLocal,
 * compOrigLocal, unzippedCompOrigLocal, local) carry the file state from one step to the next. A
 * step either passes the request on with chain.proceed, ends it with completeRequests or
 * failRequest, or hands it to a callback, downloader or network task that carries on
 * asynchronously. Progress goes out through updateProgress with a step number, plus a Status on
 * failure or null on success.
 */
package app.download

import android.os.SystemClock
import android.text.TextUtils
import app.callback.NetworkFetchConfigCallBackHolder
import app.check.RemoteConfigChecker
import app.convert.ConfigConverter
import app.core.AppGlobals
import app.core.DownloadRequest
import app.core.RequestRegistry
import app.core2.OkStatusHolder
import app.core2.Status
import app.patch.DiffInfo
import app.fetch.FetchResultCallback
import app.file.FileUtil
import app.helper.NetworkHelper
import app.util.GaldeRelUtils as Logger2
import app.task5.PatchConfig
import app.task5.TaskDispatcher
import app.bravotra.PatchDiffDownloadTask as BravoTraTask
import app.bravotra.DownloadGuard as ResDownloader
import app.garlaria.ConfigHolder
import app.store.DeleteConfigTask
import app.system.DownloadConfig
import app.system.FileUtils
import app.unzip.Unzipper
import com.tencent.raft.standard.net.IRNetwork
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The type value is fixed at construction and selects both the priority and the single step that
 * process() runs, so one instance always performs the same step. Open members are hooks that
 * subclasses can override to change paths, URL, size, step numbers and log tag.
 */
open class ResProcessor(val type: Int) : PatchTask() {
    /**
     * Maps each type to a fixed priority. For example, type 4 (download) gives 600, type 9
     * (unzipRes) gives 900, and any type outside 0–9 (saveConfig) gives 1000.
     */
    override fun priority(): Int {
        return when (type) {
            0 -> 550
            1 -> 300
            2 -> 350
            3 -> 700
            4 -> 600
            5 -> 100
            6 -> 800
            7 -> 200
            8 -> 400
            9 -> 900
            else -> 1000
        }
    }


    /**
     * Passed to ResDownloader and written as the download_type entry of the download map; the base
     * class uses 1.
     */
    open fun getDownloadType(): Int {
        return 1
    }

    /**
     * Picks the file download() writes to and records it on the config as a side effect. Encrypted
     * resources get a .resc suffix stored in encryptLocal; otherwise the plain path goes to
     * originLocal. For example, save path /x/res with isEncrypted 1 returns /x/res.resc.
     */
    open fun resolveSavePath(request: DownloadRequest, curConfig: DownloadConfig): String {
        val path = FileUtil.getSavePath(request)
        if (curConfig.isEncrypted == 1) {
            val encryptPath = path + ".resc"
            curConfig.encryptLocal = encryptPath
            return encryptPath
        }
        curConfig.originLocal = path
        return path
    }

    /**
     * Reports the error at getErrorStep() first and then completes the request and its chain as
     * failed.
     */
    open fun onDownloadFail(request: DownloadRequest, chain: ProcessorChain, error: Status) {
        updateProgress(getErrorStep(), request, error)
        completeRequests(false, request, chain, error)
    }

    /**
     * Step number used by onDownloadFail, separate from getDownloadStep so subclasses can report
     * failures under their own step.
     */
    open fun getErrorStep(): Int {
        return 7
    }

    /**
     * URL used by download(); a null result is replaced there by an empty string before the
     * downloader sees it.
     */
    open fun getDownloadUrl(curConfig: DownloadConfig): String? {
        return curConfig.downloadUrl
    }

    /**
     * Expected size handed to prepareDownload in download().
     */
    open fun getFileSize(curConfig: DownloadConfig): Long {
        return curConfig.size
    }

    /**
     * Returns true when a verified file already exists, so download() can skip the network. First
     * originLocal is checked against checksum and md5. Then, only for isEncrypted 1, encryptLocal
     * must be non-empty, exist on disk and match encryptChecksum and encryptMd5.
     */
    open fun isLocalFileReady(resConfig: DownloadConfig): Boolean {
        if (NetworkHelper.hasOriginLocal(resConfig) && FileUtils.checkFile(resConfig.originLocal, resConfig.checksum, resConfig.md5)) {
            Logger2.i(getLogTag(), "Local Res File Exist, Skip Download. Path: ${resConfig.originLocal}")
            return true
        }
        // 再检查encryptLocal路径的文件是否存在且MD5一致，是则跳过下载
        if (resConfig.isEncrypted == 1) {
            val encryptLocal = resConfig.encryptLocal
            if (!encryptLocal.isNullOrEmpty() && File(resConfig.encryptLocal).exists()
                && FileUtils.checkFile(resConfig.encryptLocal, resConfig.encryptChecksum, resConfig.encryptMd5)) {
                Logger2.w(getLogTag(), "Encrypted Res File Exist, Skip Download. Path: ${resConfig.encryptLocal}")
                return true
            }
        }
        return false
    }

    /**
     * Step reported by download() just before a real transfer is prepared.
     */
    open fun getDownloadStep(): Int {
        return 5
    }

    /**
     * Log tag for download() and isLocalFileReady; overridable so subclasses log under their own
     * name.
     */
    open fun getLogTag(): String {
        return "FullDownload"
    }

    /**
     * Routes to the private step matching type; any type not in 0–9 saves the config.
     */
    override fun process(request: DownloadRequest, chain: ProcessorChain) {
        when (type) {
            0 -> compUnzip(request!!, chain!!)
            1 -> analyzeConfig(request!!, chain!!)
            2 -> copyDuplicateFile(request!!, chain!!)
            3 -> decryptRes(request!!, chain!!)
            4 -> download(request!!, chain!!)
            5 -> fetchConfig(request!!, chain!!)
            6 -> checkDownloadFileMd5(request!!, chain!!)
            7 -> dispatchConfigResult(request!!, chain!!)
            8 -> preparePatch(request!!, chain!!)
            9 -> unzipRes(request!!, chain!!)
            else -> saveConfig(request!!, chain!!)
        }
    }



    /**
     * Obtains a config for request.resId and delivers it to a NetworkFetchConfigCallBackHolder
     * built with this processor, the request and the chain. Unless forceRemote is set, two local
     * sources are tried first: the current data from request.garlaRia, then a cached config when
     * the same request key was fetched within three hours. Only then does it fetch remotely.
     */
    private fun fetchConfig(request: DownloadRequest, chain: ProcessorChain) {
        // Step 0 is reported before any source is tried, whichever one ends up answering.
        updateProgress(0, request, null)
        val callback = NetworkFetchConfigCallBackHolder(this, request, chain)
        val resId = request.resId
        Logger2.i("FetchConfig", "Start Fetching Res($resId) Config...")
        val appInfo = request.appInfo
        // 优先使用RDelivery当前已有的配置
        if (!request.forceRemote) {
            // In mode 4 the current config is taken only when its taskId is the string "0",
            // matching task id 0L used for mode-4 saves; no usability check applies.
            if (request.mode == 4) {
                val garlaRia = request.garlaRia
                val data = if (garlaRia != null) p8.e_2.d(garlaRia, resId) else null
                val currentConfig = if (data != null) ConfigConverter.toResConfig(data) else null
                if (currentConfig != null && currentConfig.taskId == 0L.toString()) {
                    Logger2.i("ResConfigFetchManager", "MODE_TASK Res($resId) Use GarlaRia Current Config: $currentConfig")
                    callback.onConfigFetched(currentConfig)
                    return
                }
            } else {
                val garlaRia = request.garlaRia
                if (garlaRia != null) {
                    val data = p8.e_2.d(garlaRia, resId)
                    if (data != null) {
                        val currentConfig = ConfigConverter.toResConfig(data)
                        // Outside mode 4 the config must also pass Logger2.isConfigUsable for the
                        // app info, otherwise the search falls through to the cache check.
                        if (currentConfig != null && Logger2.isConfigUsable(appInfo, currentConfig)) {
                            Logger2.i("ResConfigFetchManager", "Res($resId) Use GarlaRia Current Config: ${data.c}")
                            callback.onConfigFetched(currentConfig)
                            return
                        }
                    }
                }
            }
        }
        val fetcher = ConfigHolder(request, callback)
        // 3小时内重复请求时使用本地最新配置
        if (!request.forceRemote) {
            // Keyed by DownloadRequest.getKey. 10800000 ms is 3 × 60 × 60 × 1000, so a key fetched
            // 2 hours ago reuses a cached config while one fetched 4 hours ago goes remote.
            val lastRequestTime = ConfigHolder.lastRequestTimes[DownloadRequest.getKey(request)]
            if (lastRequestTime != null && System.currentTimeMillis() - lastRequestTime <= 10800000L) {
                val store = request.configStore
                // Where the cache is read depends on the mode: the task config in mode 4,
                // otherwise garlaRia's data when garlaRia exists, or the stored local config when
                // it does not.
                val cachedConfig = if (request.mode == 4) {
                    store.getTaskConfig(resId)
                } else {
                    val garlaRia = request.garlaRia
                    if (garlaRia != null) {
                        val data = p8.e_2.d(garlaRia, resId)
                        if (data != null) ConfigConverter.toResConfig(data) else null
                    } else {
                        store.getLocalConfig(resId)
                    }
                }
                if (cachedConfig != null && Logger2.isConfigUsable(appInfo, cachedConfig)) {
                    Logger2.i("FreqCachedGarlaRiaFetcher",
                        "Res($resId) Config Requesting Too Often, Ignore and Use Local Latest Config.")
                    callback.onConfigFetched(cachedConfig)
                    return
                }
            }
        }
        Logger2.i("FreqCachedGarlaRiaFetcher", "Start GarlaRia Remote Config Fetching...")
        // Remote results go to this second holder, which wraps a FetchResultCallback around the
        // ConfigHolder that was built with the first callback.
        val fetchListener = NetworkFetchConfigCallBackHolder(request, FetchResultCallback(fetcher))
        val garlaRia = request.garlaRia
        if (garlaRia != null) {
            // Mode 4 builds a POST request by hand for task id 0 and returns right after sending
            // it; the response goes to the objects passed to requestWithMethod.
            if (request.mode == 4) {
                val taskIds = listOf(0L)
                val resultListener = S3.o_2(fetchListener, 6)
                val setting = garlaRia.m
                val registerTag = setting.a
                setting.b?.R(e6.c_2.t("GarlaRiaGetRequest", registerTag), "createGetRequest ", true)
                val getRequest = w8.l_2()
                getRequest.a = ""
                getRequest.b = ""
                getRequest.e = w8.f_2.PROJECT
                val taskIdList = ArrayList<Long>()
                getRequest.f = taskIdList
                getRequest.h = ""
                getRequest.a = setting.q
                getRequest.b = setting.n
                getRequest.e = setting.y
                // Seconds since the epoch. It is part of the signed string, so it must be set
                // before the sign is built.
                getRequest.d = System.currentTimeMillis() / 1000
                val appKey = setting.o
                val logger = setting.b
                // The sign is Unzipper.md5 over fields a and b, the timestamp and "garlaria" plus
                // the app key, joined with "$". For example, a=A, b=B, d=100 and app key K hash
                // "A$B$100$garlariaK". Fields a and b must already hold their final values from
                // setting.
                val signKey = "garlaria" + appKey
                val signSource = getRequest.a + "$" + getRequest.b + "$" + getRequest.d + "$" + signKey
                val sign = Unzipper.md5(signSource)
                logger?.R(e6.c_2.t("GarlaRiaGetRequest", registerTag), "generateSign $sign", true)
                getRequest.c = sign
                // taskIdList was assigned to getRequest.f before being filled, so adding the ids
                // here still reaches the request.
                taskIdList.addAll(taskIds)
                getRequest.h = setting.d
                getRequest.k = setting.I
                getRequest.i = setting.B
                getRequest.g = resultListener
                // The cast throws ClassCastException if garlaRia.n.b is not an IRNetwork.
                val network = garlaRia.n.b as IRNetwork
                val encrypt = setting.D
                var payload = ""
                // If building the payload throws, the error is only logged and the request is
                // still sent with the empty payload.
                runCatching {
                    payload = getRequest.a(encrypt, setting.b, setting.E, registerTag)
                }.exceptionOrNull()?.let {
                    setting.b?.T(e6.c_2.t("GarlaRiaGetRequest", registerTag), "getFinalRequestString err", it)
                }
                setting.b?.R("GarlaRiaGetRequest", "doRequest payload = $payload", true)
                val method = IRNetwork.HttpMethod.POST
                // The endpoint variant follows setting.D, the same flag that was passed when
                // building the payload.
                val serverUrl = e4.a_2.v(
                    setting,
                    if (encrypt) w8.w_2.GET_CONFIG_SWITCH_DATA_BY_TASK_ID_ENCRYPT else w8.w_2.GET_CONFIG_SWITCH_DATA_BY_TASK_ID
                )
                setting.b?.R("GarlaRiaGetRequest", "getServerUrl, result = $serverUrl", true)
                val headers = mapOf("content-type" to "application/json")
                network.requestWithMethod(
                    method, serverUrl, headers, emptyMap(), payload,
                    l6.f_2(setting, getRequest, network, 15, false)
                )
                return
            }
            // Outside mode 4 the fetch for this single resId goes through garlaRia.b. A null value
            // throws UninitializedPropertyAccessException instead of reporting through the
            // listener.
            val listener = fetchListener.listener
            val requestManager = garlaRia.b
                ?: throw UninitializedPropertyAccessException("lateinit property requestManager has not been initialized")
            requestManager.j(listOf(resId), listener)
            return
        }
        // With no garlaRia at all the fetch fails at once with code 10004.
        fetchListener.onFail(10004, "RDelivery初始化错误.")
    }

    /**
     * Validates the fetched config and decides whether any download is needed. A missing config
     * fails with code 1004 at step 1, and a failed check fails with 1005 carrying the reason. If
     * the current, local or history config for the same version already has valid files, the
     * request completes successfully here without calling the rest of the chain; otherwise the
     * chain proceeds.
     */
    private fun analyzeConfig(request: DownloadRequest, chain: ProcessorChain) {
        val remoteConfig = request.config
        if (remoteConfig == null) {
            val status = Status()
            status.code = 1004
            status.message = null
            updateProgress(1, request, status)
            completeRequests(false, request, chain, status)
            return
        }
        val checkResult = checkRemoteConfig(request, remoteConfig)
        val passed = checkResult.first
        val reason = checkResult.second
        // 检查过程中请求的配置可能被替换，需要重新获取
        val resConfig = request.config
        if (resConfig == null) {
            Logger2.i("ConfigAnalyze", "proceed. resConfig is null")
            val status = Status()
            status.code = 1004
            status.message = null
            updateProgress(1, request, status)
            completeRequests(false, request, chain, status)
            return
        }
        if (!passed) {
            val status = Status()
            status.code = 1005
            status.message = reason
            updateProgress(1, request, status)
            completeRequests(false, request, chain, status)
            return
        }
        updateProgress(1, request, null)
        val tracker = PatchConfig(request)
        tracker.start()
        val store = request.configStore
        val resId = request.resId
        val currentConfig = store.getCurrentConfig(resId)
        val localStore = request.configStore
        val localConfig = localStore.getLocalConfig(resId)
        val version = resConfig.version
        // The history query holds the store's lock, the same lock checkRemoteConfig takes while
        // deleting configs in override mode.
        val historyList = synchronized(localStore) {
            localStore.storage.queryHistory(version, resId)
        }
        // Only the first history entry for this version is compared.
        val historyConfig = historyList.firstOrNull()?.second
        // Candidates are tried in the order current, local, history; the first that
        // isSameLocalConfig accepts supplies the file paths.
        val matched = if (isSameLocalConfig(currentConfig, resConfig, request)) {
            Pair(true, currentConfig)
        } else if (isSameLocalConfig(localConfig, resConfig, request)) {
            Pair(true, localConfig)
        } else if (isSameLocalConfig(historyConfig, resConfig, request)) {
            Pair(true, historyConfig)
        } else {
            Pair(false, null)
        }
        if (matched.first) {
            val matchedConfig = matched.second
            if (matchedConfig != null) {
                // Only empty path fields are filled, so any path already set on the new config is
                // kept over the matched one.
                if (TextUtils.isEmpty(resConfig.local)) {
                    resConfig.local = matchedConfig.local
                }
                if (TextUtils.isEmpty(resConfig.originLocal)) {
                    resConfig.originLocal = matchedConfig.originLocal
                }
                if (TextUtils.isEmpty(resConfig.compOrigLocal)) {
                    resConfig.compOrigLocal = matchedConfig.compOrigLocal
                }
                if (TextUtils.isEmpty(resConfig.encryptLocal)) {
                    resConfig.encryptLocal = matchedConfig.encryptLocal
                }
                if (TextUtils.isEmpty(resConfig.unzippedCompOrigLocal)) {
                    resConfig.unzippedCompOrigLocal = matchedConfig.unzippedCompOrigLocal
                }
            }
            Logger2.d("ConfigAnalyze", "Local Downloaded Res: ${resConfig.id} Ver: ${resConfig.version}, Ignore Downloading.")
            val saveStore = request.configStore
            // Mode 4 saves under task id 0L, the same id fetchConfig requests and accepts.
            if (request.mode == 4) {
                saveStore.saveTaskConfig(0L, resConfig)
            } else {
                saveStore.saveConfig(resConfig)
            }
            completeRequests(true, request, chain, Status())
            tracker.stop()
        } else {
            tracker.stop()
            chain.proceed(request)
        }
    }

    /**
     * Returns (passed, reason). It rejects invalid configs, an id that differs from the request,
     * negative versions, and configs that do not support the app version. It then compares against
     * the stored config (the task config in mode 4) and may replace request.config through
     * updateConfig. The only later failure is a same-version file conflict in Error Mode.
     */
    private fun checkRemoteConfig(request: DownloadRequest, remoteConfig: DownloadConfig): Pair<Boolean, String?> {
        if (!remoteConfig.isValid()) {
            return RemoteConfigChecker.failed(remoteConfig.id, "Invalid ResConfig(Check id/version/size/md5/url): $remoteConfig.")
        }
        if (remoteConfig.id != request.resId) {
            return RemoteConfigChecker.failed(
                remoteConfig.id,
                "Remote ResId(${remoteConfig.id}) != Request ResId(${request.resId})."
            )
        }
        if (remoteConfig.version < 0) {
            return RemoteConfigChecker.failed(remoteConfig.id, "Remote Version(${remoteConfig.version}) < MinVersion(0).")
        }
        if (!Logger2.isAppVersionSupported(remoteConfig, AppGlobals.getAppVersion(request.appInfo))) {
            return RemoteConfigChecker.failed(remoteConfig.id, "Current App Version > Remote ResAppMaxVer.")
        }
        // Recording happens before the stored config is read, so every config that reaches the
        // version comparison has been recorded.
        RemoteConfigChecker.recordCheck(remoteConfig, null)
        val store = request.configStore
        val resId = request.resId
        val localConfig = if (request.mode == 4) store.getTaskConfig(resId) else store.getLocalConfig(resId)
        // With nothing stored, the remote config passes.
        if (localConfig == null) {
            return RemoteConfigChecker.passed()
        }
        val remoteVersion = remoteConfig.version
        val localVersion = localConfig.version
        // A newer remote version passes, e.g. remote 5 over local 4.
        if (remoteVersion > localVersion) {
            return RemoteConfigChecker.passed()
        }
        // Equal versions pass when md5 and size also match. If either differs, the ordinal of
        // AppGlobals.conflictMode picks the outcome.
        if (remoteVersion == localVersion) {
            RemoteConfigChecker.recordCheck(remoteConfig, "Remote Version == Local Version, Local ResConfig Will Be Closed.")
            if (remoteConfig.md5 == localConfig.md5 && remoteConfig.size == localConfig.size) {
                return RemoteConfigChecker.passed()
            }
            val message = "Remote ResConfig(${remoteConfig.id}) ResFile Changed(MD5: ${remoteConfig.md5}" +
                    " Size: ${remoteConfig.size}) For Same Version(${remoteConfig.version})" +
                    ", Not In Accordance With Saved Local ResConfig(MD5: ${localConfig.md5} Size: ${localConfig.size})."
            // 0: Error Mode, 1: Override Mode, 2: Ignore Mode
            return when (AppGlobals.conflictMode.ordinal) {
                0 -> {
                    Logger2.e("RemoteResConfig", "$message (Error Mode)")
                    RemoteConfigChecker.failed(remoteConfig.id, message)
                }
                1 -> {
                    val overrideStore = request.configStore
                    val id = remoteConfig.id
                    // Override Mode removes the stored config twice under the store lock: through
                    // a DeleteConfigTask queued on the store's executor and directly in storage.
                    synchronized(overrideStore) {
                        overrideStore.executor.execute(DeleteConfigTask(overrideStore, id))
                        overrideStore.storage.deleteConfig(id)
                    }
                    Logger2.w("RemoteResConfig", "$message Delete Local Res (Override Mode).")
                    RemoteConfigChecker.passed()
                }
                2 -> {
                    // Ignore Mode makes the stored config the request config, so analyzeConfig
                    // continues with it instead of the remote one.
                    request.updateConfig(localConfig)
                    Logger2.w("RemoteResConfig", "$message Use Local ResConfig (Ignore Mode).")
                    RemoteConfigChecker.passed()
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }
        // From here the remote version is lower than the local one. If the stored config no longer
        // supports the app version, the remote passes, unless a higher-versioned preset exists
        // outside mode 4, in which case the preset replaces it.
        if (!Logger2.isAppVersionSupported(localConfig, AppGlobals.getAppVersion(request.appInfo))) {
            val presetConfig = request.presetConfig
            // For example, remote 3 with preset 5 uses the preset, while remote 6 with preset 5
            // keeps the remote.
            if (presetConfig != null && remoteConfig.version < presetConfig.version && request.mode != 4) {
                request.updateConfig(presetConfig)
                Logger2.i("RemoteResConfig",
                    "local res invalid，remote ${remoteConfig.version} lower than preset ${presetConfig.version},use presetResConfig")
            } else {
                Logger2.i("RemoteResConfig", "local res invalid, use remote")
            }
            return RemoteConfigChecker.passed()
        }
        // allowAssetDowngrade 1 also accepts the older remote, under the same preset rule as
        // above.
        if (localConfig.allowAssetDowngrade == 1) {
            val presetConfig = request.presetConfig
            if (presetConfig != null && remoteConfig.version < presetConfig.version && request.mode != 4) {
                request.updateConfig(presetConfig)
                Logger2.i("RemoteResConfig",
                    "local res allowAssetDowngrade，remote ${remoteConfig.version} lower than preset ${presetConfig.version},use presetResConfig")
            } else {
                Logger2.i("RemoteResConfig", "local res allowAssetDowngrade, use remote")
            }
            return RemoteConfigChecker.passed()
        }
        // Otherwise the stored config becomes the request config and the check still passes, so an
        // older remote never fails here.
        request.updateConfig(localConfig)
        Logger2.e("RemoteResConfig",
            "Remote ResConfig(${remoteConfig.id}) Not Usable: Remote Version(${remoteConfig.version}) < Local Version(${localConfig.version}), Use Local ResConfig (Unstrict Mode).")
        return RemoteConfigChecker.passed()
    }

    /**
     * Downloads the full file unless bigResPatchChecked is set or a verified copy already exists.
     * The local check runs twice, before and after resolveSavePath. That call writes originLocal
     * or encryptLocal onto the config, so the second check can find a file already at the fresh
     * save path. The transfer is then handed to ResDownloader, with a FullResDownloadAction that
     * receives the tracker, paths and chain.
     */
    private fun download(request: DownloadRequest, chain: ProcessorChain) {
        val config = request.config ?: kotlin.run {
            failRequest(request, chain)
            return
        }
        // A patched large resource already has its file, so the full download is skipped.
        if (request.bigResPatchChecked) {
            chain.proceed(request)
            return
        }
        val tracker = PatchConfig(request)
        tracker.start()
        // Checked before resolveSavePath, using whatever paths the config already carries.
        if (isLocalFileReady(config)) {
            tracker.stop()
            chain.proceed(request)
            return
        }
        tracker.stop()
        var resType = ""
        updateProgress(getDownloadStep(), request, null)
        val resId = request.resId
        val savePath = resolveSavePath(request, config)
        val downloadTracker = PatchConfig(request)
        downloadTracker.start()
        if (isLocalFileReady(config)) {
            downloadTracker.stop()
            chain.proceed(request)
            return
        }
        val url = getDownloadUrl(config) ?: ""
        Logger2.i(getLogTag(), "Start Downloading Full Res($resId): $url,path: $savePath")
        val map: MutableMap<String, String> = LinkedHashMap()
        // resType falls back to an empty string, so the map always carries all three keys.
        request.config?.resType?.let { resType = it }
        map[KEY_RES_TYPE] = resType
        map[KEY_RES_ID] = resId
        map[KEY_DOWNLOAD_TYPE] = getDownloadType().toString()
        val downloader = ResDownloader(this, getDownloadType())
        val size = getFileSize(config)
        downloader.prepareDownload(
            request, url, savePath, size, map.toMap(),
            FullResDownloadAction(this, downloadTracker, request, config, url, savePath, chain)
        )
    }

    /**
     * Verifies originLocal against checksum and md5 only when neither patch flag is set; patched
     * requests pass straight through. On mismatch the file is deleted and the request fails with
     * code 2006, carrying the expected MD5. On success, if no unzip is needed, local is set to
     * originLocal, because that file is the final resource.
     */
    private fun checkDownloadFileMd5(request: DownloadRequest, chain: ProcessorChain) {
        val config = request.config ?: kotlin.run {
            failRequest(request, chain)
            return
        }
        if (!request.patchChecked && !request.bigResPatchChecked) {
            val tracker = PatchConfig(request)
            tracker.start()
            val status = Status()
            if (!FileUtils.checkFile(config.originLocal, config.checksum, config.md5)) {
                status.code = 2006
                status.message = "Expect MD5: ${config.md5}"
            }
            if (!status.isOk()) {
                FileUtils.deleteFile(File(config.originLocal))
                tracker.stop()
                completeRequests(false, request, chain, status)
            } else {
                tracker.stop()
                if (!Unzipper.needUnzip(request)) {
                    config.local = config.originLocal
                }
                chain.proceed(request)
            }
        } else {
            chain.proceed(request)
        }
    }

    /**
     * Ends a config-only request. It reports step 1 and notifies every request waiting on the same
     * key with the config, or with null and code 1004 when none exists. local is cleared before
     * the config is handed out, so receivers get no local path.
     */
    private fun dispatchConfigResult(request: DownloadRequest, chain: ProcessorChain) {
        val config = request.config
        if (config == null) {
            val status = Status()
            status.code = 1004
            updateProgress(1, request, status)
            notifyWaitingRequests(request, null, chain)
        } else {
            updateProgress(1, request, null)
            config.local = ""
            notifyWaitingRequests(request, config, chain)
        }
    }

    /**
     * Saves the final config (as task 0L in mode 4, as a normal config otherwise) before
     * completing the request successfully.
     */
    private fun saveConfig(request: DownloadRequest, chain: ProcessorChain) {
        val config = request.config ?: kotlin.run {
            failRequest(request, chain)
            return
        }
        val store = request.configStore
        if (request.mode == 4) {
            store.saveTaskConfig(0L, config)
        } else {
            store.saveConfig(config)
        }
        val tracker = PatchConfig(request)
        tracker.start()
        completeRequests(true, request, chain, Status())
        tracker.stop()
    }

    /**
     * Tries a diff patch instead of the full file, and proceeds at once when originLocal already
     * verifies. A patch needs a verified old local file and a diff entry whose baseMd5 equals that
     * file's md5, with url, md5 and size set. When patching starts, the work moves to a
     * BravoTraTask and this method returns without proceeding.
     */
    private fun preparePatch(request: DownloadRequest, chain: ProcessorChain) {
        val config = request.config ?: kotlin.run {
            failRequest(request, chain)
            return
        }
        if (NetworkHelper.hasOriginLocal(config) && FileUtils.checkFile(config.originLocal, config.checksum, config.md5)) {
            Logger2.i("Patch", "proceed localOriginFileAvailable, originLocal = ${config.originLocal}")
            chain.proceed(request)
            return
        }
        val oldConfig = request.configStore.getLocalConfig(request.resId)
        if (oldConfig != null && FileUtils.checkFile(oldConfig.originLocal, oldConfig.checksum, oldConfig.md5)) {
            val baseMd5 = oldConfig.md5
            val diffList = config.diffInfoList
            var diffInfo: DiffInfo? = null
            // The first matching entry in diffList wins; an empty old md5 or a null list leaves
            // diffInfo null.
            if (diffList != null && baseMd5 != null && baseMd5.isNotEmpty()) {
                for (diff in diffList) {
                    if (diff.url.isNotEmpty() && diff.md5.isNotEmpty()
                        && diff.size > 0 && diff.baseMd5.isNotEmpty()
                        && diff.baseMd5 == baseMd5) {
                        diffInfo = diff
                        break
                    }
                }
            }
            if (diffInfo == null) {
                Logger2.d("Patch", "没有找到合适的diffInfo，不进行Patch：$oldConfig")
                chain.proceed(request)
                return
            }
            // diff包大小>=全量包大小，不进行patch
            val compressSize = config.compressSize
            // Skips only when compressSize is positive and strictly below the diff size, e.g. 800
            // against 1000. A compressSize of 0, or equal sizes, keep the patch.
            if (compressSize > 0 && compressSize < diffInfo.size) {
                Logger2.i("Patch", "compressSize less than diffInfo.size，skip patch：$oldConfig")
                chain.proceed(request)
                return
            }
            updateProgress(2, request, null)
            // The patch file gets a .patch suffix and is created or emptied before the task
            // starts, so the task writes into a fresh file.
            diffInfo.path = FileUtil.getPathWithSuffix(request, ".patch")
            val pc = PatchConfig(request)
            pc.start()
            var exception: Exception? = null
            val path: String = diffInfo.path
            try {
                FileUtils.createOrClearFile(path)
            } catch (e: Exception) {
                exception = e
                Logger2.e("FileUtil", "Create or Clear File Failed. Path: $path", exception)
            }
            // A file error reports code 5005 at step 4 but still proceeds down the chain instead
            // of failing the request.
            if (exception != null) {
                pc.stop()
                val status = Status()
                status.code = 5005
                updateProgress(4, request, status)
                chain.proceed(request)
                return
            }
            // The task receives the chain and the still-running tracker, because this method
            // neither proceeds nor stops the tracker on this path.
            TaskDispatcher.startNetworkTask(
                "ResBravoTra", request.priority,
                BravoTraTask(this, diffInfo, request, oldConfig, chain, pc)
            )
            return
        }
        // 本地文件非法，无法patch
        if (oldConfig != null && NetworkHelper.hasOriginLocal(oldConfig)) {
            Logger2.e("Patch", "本地文件非法，无法patch：$oldConfig")
        }
        chain.proceed(request)
    }

    /**
     * Extracts originLocal into the unzip directory when Unzipper.needUnzip says so. An existing
     * local path is reused when Unzipper.isUnzipping is false for it and its files match
     * unzippedFiles and unzippedMd5. A mark file brackets extraction. On success local points to
     * the new directory; on failure the directory and mark are deleted and the request fails with
     * 3001 (unzip failed) or 3002 (file check failed) at step 9.
     */
    private fun unzipRes(request: DownloadRequest, chain: ProcessorChain) {
        val config = request.config ?: kotlin.run {
            failRequest(request, chain)
            return
        }
        if (request.bigResPatchChecked) {
            chain.proceed(request)
            return
        }
        if (!Unzipper.needUnzip(request)) {
            chain.proceed(request)
            return
        }
        val tracker = PatchConfig(request)
        tracker.start()
        if (config.local.length > 0 && !Unzipper.isUnzipping(config.local)) {
            val unzippedPath = config.local
            val alreadyUnzipped = if (!unzippedPath.isNullOrEmpty()) {
                val info = "ResId: ${config.id}\n OriginFilePath: ${config.originLocal}\n UnzippedPath: $unzippedPath"
                val valid = FileUtil.checkUnzipFiles(config.unzippedFiles, config.unzippedMd5, unzippedPath, false)
                if (valid) {
                    Logger2.i(LOG_TAG_UNZIP, "Res Already Unzipped, Ignore Unzipping. $info")
                } else {
                    Logger2.w(LOG_TAG_UNZIP, "Res Have Unzipped Path, But Not Valid. $info")
                }
                valid
            } else {
                false
            }
            if (alreadyUnzipped) {
                Logger2.i(LOG_TAG_UNZIP, "Skip Unzip for already unzipped")
                tracker.stop()
                chain.proceed(request)
                return
            }
        }
        val unzipPath = FileUtil.getUnzipDir(request)
        updateProgress(8, request, null)
        // 解压前创建标记文件，解压成功后删除
        val markPath = Unzipper.getUnzippingMarkPath(unzipPath)
        // A failure to create the mark is only logged; extraction still runs.
        runCatching {
            FileUtils.createNewFile(markPath)
        }.exceptionOrNull()?.let {
            Logger2.e(LOG_TAG_UNZIP, "markStartUnzipping path = $unzipPath Exception: ", it)
        }
        val unzipSuccess = try {
            // A return value of 0 counts as success; an exception counts as failure.
            Unzipper.unzip(config.originLocal, unzipPath) == 0
        } catch (e: Exception) {
            Logger2.e(LOG_TAG_UNZIP, "Unzip Exception: ${e.message}", e)
            false
        }
        Logger2.i(LOG_TAG_UNZIP, "Unzip result: $unzipSuccess, dir = $unzipPath")
        // Runs even after a failed unzip; the status code below then depends only on unzipSuccess.
        val checkMd5Success = FileUtil.checkUnzipFiles(config.unzippedFiles, config.unzippedMd5, unzipPath, true)
        if (unzipSuccess && checkMd5Success) {
            FileUtils.deletePath(Unzipper.getUnzippingMarkPath(unzipPath))
            tracker.stop()
            updateProgress(9, request, null)
            config.local = unzipPath
            chain.proceed(request)
            return
        }
        // 解压失败或md5对比失败，删除文件
        Logger2.e(
            LOG_TAG_UNZIP,
            "Unzip Res File Fail. (Unzip: $unzipSuccess MD5Check: $checkMd5Success), Delete UnzipDir.  ResId: ${config.id}" +
                "\n OriginFilePath: ${config.originLocal}" +
                "\n UnzippedPath: $unzipPath"
        )
        val status = Status()
        status.code = if (!unzipSuccess) 3001 else 3002
        FileUtils.deleteFile(File(unzipPath))
        FileUtils.deletePath(Unzipper.getUnzippingMarkPath(unzipPath))
        tracker.stop()
        updateProgress(9, request, status)
        completeRequests(false, request, chain, status)
    }

    /**
     * Decrypts encryptLocal into a plain file for configs with isEncrypted 1. It skips when
     * bigResPatchChecked is set or originLocal is already non-empty. The encrypted file must have
     * a path and pass encryptChecksum and encryptMd5, otherwise it fails with 2005 or 2006 (a bad
     * file is deleted first). On success the encrypted file is removed and originLocal points at
     * the output; on a decrypt error the partial output is removed and the request fails with
     * 2007.
     */
    private fun decryptRes(request: DownloadRequest, chain: ProcessorChain) {
        val config = request.config ?: kotlin.run {
            failRequest(request, chain)
            return
        }
        if (request.bigResPatchChecked) {
            chain.proceed(request)
            return
        }
        if (config.isEncrypted != 1) { //不存在加密文件
            Logger2.d(LOG_TAG_DECRYPT, "Not a Encrypt File, Ignore.")
            chain.proceed(request)
            return
        }

        // 文件已经存在，跳过解密
        if (!config.originLocal.isNullOrEmpty()) {
            Logger2.i(
                LOG_TAG_DECRYPT,
                "Decrypted Origin File Exist, Skip Decrypt. Path: ${config.originLocal}"
            )
            chain.proceed(request)
            return
        }

        // 解密
        updateProgress(10, request, null)
        val encryptPath = config.encryptLocal ?: ""
        val tracker = PatchConfig(request)
        tracker.start()
        val checkError: Pair<Int, String>? = if (encryptPath.isEmpty()) {
            Logger2.e(LOG_TAG_DECRYPT, "No Downloaded Encrypt File Path. Res(${config.id}).")
            Pair(2005, "No Local Download Encrypted Res File.")
        } else if (!FileUtils.checkFile(config.encryptLocal, config.encryptChecksum, config.encryptMd5)) {
            FileUtils.deleteFile(File(encryptPath))
            Logger2.e(LOG_TAG_DECRYPT, "Bad Encrypt File (MD5 Check Fail), Deleted. Res(${config.id}) Path: $encryptPath")
            Pair(2006, "Bad Encrypt File (MD5 Check Fail)")
        } else {
            null
        }
        if (checkError != null) {
            tracker.stop()
            reportDecryptError(request, chain, checkError.first, checkError.second)
            return
        }
        // Drops the .resc suffix added by resolveSavePath. For example, /x/res.resc becomes
        // /x/res, or /x/res.decrypt when compOrigFile is set.
        var decryptPath = encryptPath.removeSuffix(".resc")
        if (!TextUtils.isEmpty(config.compOrigFile)) {
            decryptPath = decryptPath + ".decrypt"
        }
        val key = config.secretKey
        // A missing key, or one that is not 32 characters, throws IllegalArgumentException instead
        // of reporting a status, and the tracker is left running.
        if (key == null || key.length != 32) {
            throw IllegalArgumentException("Secret Key Invalid, length: ${key?.length}")
        }
        // 前16位反转后拼接后16位作为解密key
        var decryptKey = key.substring(0..15)
        // For example, a key starting with abcdefghijklmnop becomes ponmlkjihgfedcba followed by
        // the unchanged characters 16–31.
        decryptKey = StringBuilder(decryptKey).reverse().toString()
        decryptKey = decryptKey + key.substring(16..31)
        val exception = runCatching {
            decryptFile(encryptPath, decryptPath, decryptKey)
        }.exceptionOrNull()
        if (exception != null) {
            FileUtils.deleteFile(File(decryptPath))
            Logger2.e(LOG_TAG_DECRYPT, "Decrypt File Fail: ${exception.message} Path: $encryptPath", exception)
        } else {
            FileUtils.deleteFile(File(encryptPath))
        }

        if (exception != null) {
            tracker.stop()
            reportDecryptError(request, chain, 2007)
            return
        }
        tracker.stop()
        config.originLocal = decryptPath
        Logger2.i(
            LOG_TAG_DECRYPT,
            "Decrypt File Success. Path: $encryptPath OriginFilePath: $decryptPath"
        )
        updateProgress(11, request, null)
        chain.proceed(request)
    }

    /**
     * Shared failure path of decryptRes: it reports step 11 with the status and then fails the
     * request; message defaults to null.
     */
    private fun reportDecryptError(request: DownloadRequest, chain: ProcessorChain, code: Int, message: String? = null) {
        val status = Status()
        status.code = code
        status.message = message
        updateProgress(11, request, status)
        completeRequests(false, request, chain, status)
    }

    /**
     * Handles resources whose original file arrives compressed (compOrigFile set). It extracts
     * compOrigLocal into a compUnzip folder beside it and points unzippedCompOrigLocal, plus
     * encryptLocal or originLocal depending on isEncrypted, at the extracted file. It skips when
     * bigResPatchChecked is set, originLocal already verifies, compOrigLocal is empty, or
     * unzippedCompOrigLocal is already set. Both success and failure call chain.proceed; failure
     * only reports 3101 or 3102 at step 16 and deletes the folder.
     */
    private fun compUnzip(request: DownloadRequest, chain: ProcessorChain) {
        val config = request.config ?: kotlin.run {
            failRequest(request, chain)
            return
        }
        if (request.bigResPatchChecked) {
            Logger2.i("CompOrigFileUnzip", "proceed return for bigResPatchChecked")
            chain.proceed(request)
            return
        }

        //当原文件没有被压缩或者目标文件已经存在
        if (TextUtils.isEmpty(config.compOrigFile)) {
            Logger2.i("CompOrigFileUnzip", "proceed return for not compOrigFile")
            chain.proceed(request)
            return
        }
        val tracker = PatchConfig(request)
        tracker.start()
        if (FileUtils.checkFile(config.originLocal, config.checksum, config.md5)) {
            Logger2.i("CompOrigFileUnzip", "proceed return for local file exist")
            tracker.stop()
            chain.proceed(request)
            return
        }
        val compressedOriginFilePath = config.compOrigLocal
        if (TextUtils.isEmpty(compressedOriginFilePath)) {
            Logger2.e("CompOrigFileUnzip", "proceed return for empty compressedOriginFilePath")
            tracker.stop()
            chain.proceed(request)
            return
        }
        val info = "ResId: ${config.id}\n unzippedCompOrigLocal: ${config.unzippedCompOrigLocal}" +
                "\n OriginFilePath: ${config.originLocal}\nencryptLocal: ${config.encryptLocal}" +
                " ,isEncrypted: ${config.isEncrypted}"
        Logger2.i("CompOrigFileUnzip", "checkUnzipped  $info")
        if (!TextUtils.isEmpty(config.unzippedCompOrigLocal)) {
            tracker.stop()
            chain.proceed(request)
            return
        }
        var unZippedFilePath = ""
        updateProgress(15, request, null)
        var unZipDir = ""
        var unzipSuccess = false
        var fileValid = false

        //开始解压
        val result = runCatching {
            unZipDir = File(compressedOriginFilePath).parentFile.absolutePath + File.separator + "compUnzip"
            Logger2.i(
                "CompOrigFileUnzip",
                "proceed debug,unZipDir: $unZipDir, parentFilePath: " + File(compressedOriginFilePath).parentFile.absolutePath
            )
            unZippedFilePath = findUnzippedPath(unZipDir)
            // The extracted file is checked with the encrypted hashes when isEncrypted is 1,
            // matching the branch below that stores it as encryptLocal.
            val md5 = if (config.isEncrypted == 1) {
                config.encryptMd5
            } else {
                config.md5
            }
            val checksum = if (config.isEncrypted == 1) {
                config.encryptChecksum
            } else {
                config.checksum
            }
            // A file from an earlier extraction that already verifies is reused: the unzip is
            // skipped and counted as success.
            fileValid = FileUtils.checkFile(unZippedFilePath, checksum, md5)

            if (!fileValid) {
                unzipSuccess = try {
                    Unzipper.unzip(compressedOriginFilePath, unZipDir) == 0
                } catch (e: Exception) {
                    Logger2.e("CompOrigFileUnzip", "Unzip Exception: ${e.message}", e)
                    false
                }
                //unzip后需要重新寻找解压文件
                unZippedFilePath = findUnzippedPath(unZipDir)
                Logger2.i("CompOrigFileUnzip", "proceed unZipDir: $unZipDir, unZippedFilePath: $unZippedFilePath")
                fileValid = FileUtils.checkFile(
                    unZippedFilePath, checksum,
                    if (config.isEncrypted == 1) config.encryptMd5 else config.md5
                )
            } else {
                Logger2.i(
                    "CompOrigFileUnzip",
                    "proceed skip real unzip for already exist,unZipDir: $unZipDir, unZippedFilePath: $unZippedFilePath"
                )
                unzipSuccess = true
            }
        }
        // Exceptions inside the block are only logged; both flags keep the values they had, so the
        // failure branch runs unless both were set.
        result.exceptionOrNull()?.let {
            Logger2.i("CompOrigFileUnzip", "proceed exception, ext = $it")
        }
        Logger2.i("CompOrigFileUnzip", "proceed success: $unzipSuccess,fileValid: $fileValid")
        if (unzipSuccess && fileValid) {
            updateProgress(16, request, null)
            runCatching {
                // Deleting the archive ignores errors; the extracted file is used regardless.
                FileUtils.deleteFile(File(compressedOriginFilePath))
            }
            if (config.isEncrypted == 1) {
                config.encryptLocal = unZippedFilePath
            } else {
                config.originLocal = unZippedFilePath
            }
            config.unzippedCompOrigLocal = unZippedFilePath
            tracker.stop()
            chain.proceed(request)
        } else {
            val content = "Unzip Res File Fail. (Unzip: $unzipSuccess" +
                    " MD5Check: $fileValid), Delete UnzipDir.  ResId: ${config.id}" +
                    "\n OriginFilePath: ${config.originLocal}" +
                    "\n UnzippedPath: $unZipDir" +
                    "\nunZippedFilePath: $unZippedFilePath\n"
            Logger2.e("CompOrigFileUnzip", content)
            val status = Status()
            status.code = if (!unzipSuccess) 3101 else 3102
            updateProgress(16, request, status)
            runCatching {
                FileUtils.deleteFile(File(unZipDir))
            }
            tracker.stop()
            chain.proceed(request)
        }
    }

    /**
     * Avoids a download when an identical file already exists on disk. It first looks at the
     * current config's originLocal with the same md5, then walks the directory two levels above
     * the save path for a file with the same size that passes checksum and md5. The source is
     * copied over the save path unless that path already verifies. originLocal is set only when
     * the result verifies; otherwise the copy is deleted. The chain proceeds whether or not a file
     * was found.
     */
    private fun copyDuplicateFile(request: DownloadRequest, chain: ProcessorChain) {
        val config = request.config ?: kotlin.run {
            failRequest(request, chain)
            return
        }
        val targetFilePath = FileUtil.getSavePath(request)
        val tracker = PatchConfig(request)
        tracker.start()
        val startTime = System.currentTimeMillis()

        // 先从已有配置中寻找相同md5的文件
        val currentConfig = request.configStore.getCurrentConfig(request.resId)
        var duplicatePath: String? = null
        // This match compares md5 only; the copied file is verified again before originLocal is
        // set.
        if (currentConfig != null && NetworkHelper.hasOriginLocal(currentConfig) && currentConfig.md5 == config.md5) {
            duplicatePath = currentConfig.originLocal
            Logger2.d(LOG_TAG_DUPLICATE_FILE, "findDuplicateFilePath from config, result = $duplicatePath")
        }

        // 再从上两级目录中寻找相同大小和md5的文件
        if (duplicatePath == null) {
            // walkTopDown visits the whole tree below that directory, so its cost grows with the
            // number of files there; the elapsed time is logged below.
            val searchDir = File(targetFilePath).parentFile?.parentFile
            duplicatePath = searchDir?.walkTopDown()?.firstOrNull {
                it.isFile && it.length() == config.size
                        && FileUtils.checkFile(it.absolutePath, config.checksum, config.md5)
            }?.absolutePath
            Logger2.d(LOG_TAG_DUPLICATE_FILE, "findDuplicateFilePath from dir, result = $duplicatePath")
        }
        Logger2.d(
            LOG_TAG_DUPLICATE_FILE,
            "proceed, findDuplicateFilePath cost:" + (System.currentTimeMillis() - startTime)
        )
        tracker.stop()

        val sourcePath = duplicatePath
        if (sourcePath != null) {
            val copyTracker = PatchConfig(request)
            copyTracker.start()
            // Copy and check errors are caught and logged, leaving originLocal unchanged.
            runCatching {
                if (FileUtils.checkFile(targetFilePath, config.checksum, config.md5)) {
                    config.originLocal = targetFilePath
                } else {
                    File(sourcePath).copyTo(File(targetFilePath), true)
                    Logger2.i(LOG_TAG_DUPLICATE_FILE, "proceed, local is duplicate, old:$sourcePath,new:$targetFilePath")
                    if (FileUtils.checkFile(targetFilePath, config.checksum, config.md5)) {
                        Logger2.i(LOG_TAG_DUPLICATE_FILE, "proceed, set originLocal")
                        config.originLocal = targetFilePath
                    } else {
                        FileUtils.deletePath(targetFilePath)
                    }
                }
            }.onFailure {
                Logger2.e(LOG_TAG_DUPLICATE_FILE, "proceed err: $it")
            }
            copyTracker.stop()
        }
        chain.proceed(request)
    }

    private companion object {
        const val LOG_TAG_UNZIP = "Unzip"
        private const val LOG_TAG_DECRYPT = "Decrypt"
        const val KEY_RES_TYPE = "res_type"
        private const val KEY_RES_ID = "res_id"
        private const val KEY_DOWNLOAD_TYPE = "download_type"
        private const val LOG_TAG_DUPLICATE_FILE = "CopyDuplicateFile"



        /**
         * Returns the path of the extracted entry in a directory: the only entry when there is
         * one, otherwise the first name not starting with a dot. A missing or empty directory
         * gives an empty name, so the result is the directory plus a separator, e.g.
         * /a/compUnzip/.
         */
        private fun findUnzippedPath(path: String): String {
            val dirFiles: Array<String>? = File(path).list()

            var fileName = ""
            if (dirFiles != null) {
                if (dirFiles.size == 1) {
                    fileName = dirFiles[0]
                } else if (dirFiles.size > 1) {
                    // 多个文件时取第一个非隐藏文件
                    fileName = dirFiles.first { !it.startsWith(".") }
                }
            }

            return path + File.separator + fileName
        }

        /**
         * Streams src through AES/CBC/PKCS7Padding into dest, 1024 bytes at a time. The key
         * string's bytes form the key, and its first 16 bytes form the IV. update may return null
         * for a partial block, so output is written only when present. doFinal writes the last
         * block without its padding and throws on a wrong key or corrupted data, which decryptRes
         * catches.
         */
        private fun decryptFile(src: String, dest: String, key: String) {
            val bytes = key.toByteArray()
            val keySpec = SecretKeySpec(bytes, "AES")

            val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            val ivSpec = IvParameterSpec(bytes.copyOfRange(0, 16))
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)

            FileInputStream(File(src)).use { fis ->
                FileOutputStream(File(dest)).use { fos ->
                    var bufLen: Int
                    val buf = ByteArray(1024)

                    while (fis.read(buf).also { bufLen = it } != -1) {
                        cipher.update(buf, 0, bufLen)?.also { fos.write(it) }
                    }

                    cipher.doFinal()?.also { fos.write(it) }
                }
            }
        }

        /**
         * A stored config matches when id, version and size equal the new config and its local
         * path holds valid content. When unzipping is needed, the md5s must also match and the
         * files under local must pass checkUnzipFiles. Otherwise the single file at local must
         * pass checkFileWithSize with the new config's checksum, md5 and size. strictCheck is
         * passed to both checks, and a null candidate never matches.
         */
        private fun isSameLocalConfig(localConfig: DownloadConfig?, resConfig: DownloadConfig, request: DownloadRequest): Boolean {
            val sameFile = localConfig != null && localConfig.id == resConfig.id
                    && localConfig.version == resConfig.version && localConfig.size == resConfig.size
            if (sameFile) {
                val strictCheck = request.strictCheck
                val unzippedValid = if (!Unzipper.needUnzip(request) || localConfig == null || resConfig.md5 != localConfig.md5) {
                    false
                } else {
                    FileUtil.checkUnzipFiles(resConfig.unzippedFiles, resConfig.unzippedMd5, localConfig.local, true, strictCheck)
                }
                val fileValid = if (Unzipper.needUnzip(request) || localConfig == null) {
                    false
                } else {
                    FileUtils.checkFileWithSize(localConfig.local, resConfig.checksum, resConfig.md5, resConfig.size, strictCheck)
                }
                if (unzippedValid || fileValid) {
                    return true
                }
            }
            return false
        }

        // 通知等待同一资源配置的所有请求
        private fun notifyWaitingRequests(request: DownloadRequest, config: DownloadConfig?, chain: ProcessorChain) {
            // Removing the group under RequestRegistry.lock means a second call for the same key
            // finds nothing, so each waiting group is notified at most once.
            val group = synchronized(RequestRegistry.lock) {
                RequestRegistry.pendingGroups.remove(DownloadRequest.getKey(request))
            }
            if (group != null) {
                // All members receive the same timestamp and status: the OK status when a config
                // exists, otherwise code 1004.
                val uptimeMillis = SystemClock.uptimeMillis()
                val success = config != null
                val status = if (success) {
                    OkStatusHolder.OK
                } else {
                    Status().also { it.code = 1004 }
                }
                for (waitingRequest in group.requests()) {
                    waitingRequest.notifyComplete(success, status, uptimeMillis)
                    val listener = waitingRequest.listener
                    if (listener != null) {
                        // Only members with a listener also receive the config itself.
                        android.support.v4.media.a_2.F(listener, success, config, status)
                    }
                }
            }
            // Runs even when no group was found, leaving this chain with no processors after the
            // result is dispatched.
            chain.processors.clear()
        }

    }
}
