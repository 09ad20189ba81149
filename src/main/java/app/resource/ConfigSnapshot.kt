/*
 * Acts as one adapter for many callback and parser interfaces. Each instance holds a single
 * `target` object, set by a constructor, and every method casts `target` to the type that method
 * needs before delegating to it. A caller must pair the right constructor or target with the
 * methods it then invokes; any other pairing fails at the cast with a ClassCastException. `type`
 * is fixed at construction and only selects between the remote-fetcher branch (4) and the
 * preload-checker branch in `onFail` and the three-list `onSuccess`. The methods handle remote
 * config results, patch download and merge, cached monitoring config, audio attributes, task
 * completion and a Matroska element parser that writes block and track state into an MkvExtractor.
 */
package app.resource

import atomic.AtomicState
import atoms.Atoms
import callbacks.ConfigsCallback
import common.EmptyValue
import app.file.FileUtil as ResPaths
import com.google.common.util.concurrent.ListenableFuture as ResultFuture
import app.convert.ConfigConverter as ResConfigParser
import download.BravoTraContext
import events.LoadEvent
import androidx.media3.extractor.TrackOutput.CryptoData as EncryptionData
import androidx.media3.extractor.ExtractorInput as MediaInput
import androidx.media3.extractor.SeekMap.Unseekable as UnseekableMap
import app.callback.NetworkFetchConfigCallBackHolder as RemoteConfigFetcher
import app.download.ResProcessor as ResultReporter
import app.download.PatchTask.Companion as TaskEvents
import app.download.ProcessorChain as TaskPipeline
import com.google.common.util.concurrent.AsyncFunction as AsyncTransform
import com.google.common.util.concurrent.Futures as FutureUtils
import com.google.common.util.concurrent.FutureCallback as ResultCallback
import app.fetch.FetchResultCallback as FetchHandler
import holders.ValueHolder
import garlaria.listener.DataListener
import garlaria.listener.RequestCallback as MultiDataListener
import loader.LoadEventListener as LoadListener
import loader.LoadSession
import loader.LoaderDefaults
import app.util.GaldeRelUtils as ResLog
import androidx.arch.core.util.Function as Mapper
import androidx.media3.common.ColorInfo as ColorInfoMapping
import androidx.media3.common.ParserException as MediaParseException
import menu.MenuCallback
import android.view.Menu as MenuModel
import mkv.MkvExtractor
import mkv.MkvTrack
import monitorconfig.ApplyDataLoader
import nativelib.NativeLoading
import galderel.ResListener as StatusListener
import app.patch.DiffInfo as PatchInfo
import paths.PathChecks
import preload.PreloadChecker
import quirks.QuirkRegistry as QuirkProvider
import app.config.ConfigRequestTarget as RemoteData
import app.garlaria.ConfigHolder as ConfigRequester
import app.system.DownloadConfig as ResConfig
import app.system.FileUtils as ResFiles
import java.lang.AutoCloseable as CloseableResource
import app.core2.Status as ErrorInfo
import app.util4.KeepAliveUtils as ResultMapper
import sequencing.ConcurrentSequencer
import sequencing.CreationState
import status.StatusFactory
import download.ReplyHandler as StatusSink
import app.core.DownloadRequest as ResTask
import tasks.TaskCompletion
import app.task5.PatchConfig as Stopwatch
import app.startupconfig.StartupConfig

import android.media.AudioAttributes
import android.view.Window

import androidx.appcompat.app.D_2
import androidx.camera.camera2.compat.quirk.SmallDisplaySizeQuirk
import androidx.lifecycle.MethodCallsLogger
import androidx.media.AudioAttributesImpl
import androidx.media.AudioAttributesImplApi21

import com.huawei.hms.adapter.a_2
import com.tencent.bugly.proguard.b5_2
import com.tencent.raft.standard.net.IRDownload
import com.tencent.raft.standard.net.IRNetwork
import com.tencent.rdelivery.reshub.util.MergeUtil
import com.tencent.rmonitor.base.config.impl.ConfigApplyData
import com.tencent.rmonitor.common.SPUtil
import com.tencent.rmonitor.common.logger.Logger
import java.util.concurrent.Executor as AppExecutor

import java.io.File
import java.io.IOException
import java.util.Arrays
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.zip.ZipEntry

import org.chromium.support_lib_boundary.WebViewStartUpConfigBoundaryInterface
import org.json.JSONObject

/**
 * The primary constructor only stores `type`. The secondary constructors either set `target`
 * directly or build it from a fixed type code, so `target` starts as null only when a caller
 * passes null.
 */
open class ConfigSnapshot(@JvmField val type: Int, flag: Boolean):DataListener,WebViewStartUpConfigBoundaryInterface,MultiDataListener,ConfigsCallback,IRDownload.IDownloadCallback,ResultCallback<Any?>,StatusListener,LoadListener,ApplyDataLoader,AsyncTransform<Any?, Any?>,MenuCallback {
    /**
     * Holds the single delegate for every callback method. It is a public JvmField so other code
     * can read or replace it, and no method checks its type before casting.
     */
    @JvmField
    var target:Any? = null
    companion object{
        /**
         * Marked Volatile, so a value written by one thread is visible to reads on any other
         * thread without extra locking.
         */
        @JvmField @Volatile var instance:ConfigSnapshot? = null
    }
    /**
     * Pairs any target with a caller-chosen type. It is the only constructor that lets a caller
     * pick type 4, which routes `onFail` and the three-list `onSuccess` to a RemoteConfigFetcher.
     */
    constructor(target: Any?, type: Int):this(type, false) {
        this.target = target
    }

    /**
     * Uses type 12 and wraps the flag in an AtomicBoolean, so holders of this instance can flip it
     * atomically across threads.
     */
    constructor(target: Boolean):this(12, false) {
        this.target = AtomicBoolean(target)
    }

    /**
     * Picks a target from the type code. 1 looks up a quirk, which may be null because the cast
     * allows it; 2 uses a copy-on-write list; 19 creates the TaskCompletion that `setException`
     * needs; 23 creates the builder used by `setUsageCompat` and `buildAudioAttributes`. Every
     * other code gets an empty HashMap. For example,
     * `ConfigSnapshot(23).setUsage2(1).buildAudioAttributes()` is a valid chain.
     */
    constructor(type: Int):this(type, false) {
        when (type) {
            1 -> target = QuirkProvider.find(SmallDisplaySizeQuirk::class.java) as SmallDisplaySizeQuirk?
            2 -> target = CopyOnWriteArrayList<Any?>()
            9 -> target = EmptyValue.INSTANCE
            19 -> target = TaskCompletion()
            21 -> {
                target = MethodCallsLogger()
                HashMap<Any?, Any?>()
            }
            23 -> target = AudioAttributes.Builder()
            24 -> {
                val holder = ValueHolder()
                target = holder
            }
            else -> target = HashMap<Any?, Any?>()
        }
    }

    /**
     * Uses type 10 and sets the target to a value returned by `Atoms.create`, which starts in
     * CreationState.PENDING.
     */
    constructor(concurrentSequencer: ConcurrentSequencer):this(10, false) {
        this.target = Atoms.create(CreationState.PENDING)
    }

    /**
     * Uses type 27 and stores only the UUID as the target.
     */
    constructor(uuid: UUID, version: Int, data: ByteArray?, keyIds: Array<UUID>?):this(27, false) {
        this.target = uuid
    }

    /**
     * WebView startup hooks. The target must be a StartupConfig; both values are read from it on
     * every call rather than cached.
     */
    override fun shouldRunUiThreadStartUpTasks(): Boolean {
        return (target as StartupConfig).runUiThreadTasks
    }

    override fun getBackgroundExecutor(): Executor {
        return (target as StartupConfig).backgroundExecutor as AppExecutor
    }

    /**
     * Returns null whatever the target holds.
     */
    override fun getProfileNamesToLoad(): Set<String>? {
        return null
    }

    /**
     * Runs the target mapper synchronously on the calling thread and wraps its value in a future
     * that is already complete. Any exception from the mapper is thrown from `apply` itself rather
     * than delivered through the returned future.
     */
    override fun apply(obj: Any?): ResultFuture<Any?> {
        return FutureUtils.immediateFuture((target as Mapper<Any?, Any?>).apply(obj))
    }

    /**
     * Needs a RemoteConfigFetcher target. An empty or null config value fails with 1004, and a
     * value the converter cannot parse fails with 1005. Only a parsed config reaches the
     * requester's listener and updates the request time.
     */
    override fun onData(data: RemoteData) {
        val fetcher = target as RemoteConfigFetcher
        val value = data?.configValue
        if (value != null && value.length != 0) {
            ResLog.info("GarlaRiaFetcher", "Remote ResConfig Data: " + value)
            // A null result from the converter means parsing failed. In that case the fetcher's
            // result handler and requester are never touched.
            val config = ResConfigParser.toResConfig(data)
            if (config == null) {
                fetcher.onFail(1005, "GarlaRia\u8fd4\u56de\u6570\u636e\u89e3\u6790\u5931\u8d25.")
                return
            }
            val handler = fetcher.result as FetchHandler
            val requester = handler.fetcher as ConfigRequester
            requester.listener.onConfigFetched(config)
            val task = requester.store
            // The listener runs first, so a listener that throws leaves the request time
            // unchanged. The map keeps one time per task key, and each success overwrites the
            // previous entry for that key.
            ConfigRequester.lastRequestTimes.put(ResTask.keyOf(task), System.currentTimeMillis())
            return
        }
        fetcher.onFail(1004, "GarlaRia\u8fd4\u56de\u6570\u636e\u4e3a\u7a7a.")
    }

    override fun onCloseMenu(menu: MenuModel?, allMenusAreClosing: Boolean) {
        (target as D_2).t(menu)
    }

    /**
     * Returns true whether or not a window callback was found, so the submenu open counts as
     * handled either way.
     */
    override fun onOpenSubMenu(menu: MenuModel?): Boolean {
        val callback: Window.Callback? = (target as D_2).m.callback
        if (callback != null) {
            // 108 is the feature id of the support action bar
            callback.onMenuOpened(108, menu)
        }
        return true
    }

    suspend fun startCreating() {
        // This step cannot run here and always fails.
        throw NullPointerException()
    }

    /**
     * The swap to CREATED is atomic and happens before the check. If the previous state was
     * anything but CREATING, the state is still left as CREATED when the exception is thrown.
     */
    fun markCreated() {
        val state = target as AtomicState
        if (AtomicState.UPDATER.getAndSet(state, CreationState.CREATED) != CreationState.CREATING) {
            throw NullPointerException()
        }
    }

    /**
     * Completes a TaskCompletion with an error exactly once. The first call sets the flag and
     * error under the lock, wakes threads waiting on the lock and notifies listeners while still
     * holding it. Any later call finds `completed` already true and throws after releasing the
     * lock.
     */
    fun setException(exception: Exception) {
        val task = target as TaskCompletion
        synchronized(task.lock) {
            if (!task.completed) {
                task.completed = true
                task.error = exception
                (task.lock as java.lang.Object).notifyAll()
                // Listeners run inside the synchronized block, so they see `completed` and `error`
                // already set, and no other completion attempt can interleave with them.
                task.notifyListeners()
                return
            }
        }
        throw IllegalStateException("Cannot set the error on a completed task.")
    }

    /**
     * Builds a ConfigApplyData from shared preferences. With no preferences it returns a fresh,
     * empty object. Each read falls back to the object's current value, so a missing key keeps its
     * default. A JSON parse error in either stored string is caught and the method returns the
     * target, when the target is a ConfigApplyData, or else the partly filled result.
     */
    fun loadCachedConfig():ConfigApplyData {
        val sp = SPUtil.getSharedPreferences() ?: return ConfigApplyData()
        val rst:ConfigApplyData = ConfigApplyData()
        try {
            val result = rst.applyResult
            // 读取缓存的原始配置信息
            sp.getString("rmonitor_config_data", null)?.takeIf { it.isNotEmpty() }?.let { str ->
                result.configData = JSONObject(str)
            }
            result.md5Code = sp.getString("config_latest_md5_code", result.md5Code)
            result.nextTime = sp.getLong("config_next_time", result.nextTime)
            result.latestUpdateTime = sp.getLong("config_latest_update_time", result.latestUpdateTime)
            val applyParam = rst.applyParam
            // The default here is an empty string, so both a missing key and an empty stored value
            // skip parsing and leave `applyParam` at its defaults.
            val cachedParam = sp.getString("config_last_apply_params", "")
            if (!cachedParam.isNullOrEmpty()) {
                applyParam.parse(JSONObject(cachedParam))
            }
            // Reached only when every read and parse succeeded. A result returned from the catch
            // branch never gets this source mark.
            result.markSource("apply result from cache")
        } catch (t: Throwable) {
            // On failure `rst` may already hold some fields, for example `configData`, set before
            // a later parse threw. It is returned only when the target is null.
            val cached = target as ConfigApplyData?
            val fallback = cached ?: rst
            Logger.e("RMonitor_config", b5_2.a("load apply result fail for ", t))
            return fallback
        }
        return rst
    }

    /**
     * Wraps the three values into one status object before forwarding it, so the sink receives a
     * single payload per result.
     */
    override fun onResult(abool:Boolean,config: ResConfig?, snapshot: ConfigSnapshot?) {
        val data = StatusFactory.create(abool,config,snapshot)
        (target as StatusSink).sendResult(data)
    }

    /**
     * Maps usage 16 to 12 before passing it to the builder; every other value goes through
     * unchanged (16 becomes 12, 5 stays 5). Returns this, so calls can be chained into
     * `buildAudioAttributes`.
     */
    fun setUsageCompat( type: Int):ConfigSnapshot {
        val `val` = if (type == 16) { 12 } else { type }
        (target as AudioAttributes.Builder).setUsage(`val`)
        return this
    }
    fun setUsage2( type: Int):ConfigSnapshot {
        return setUsageCompat(type)
    }
    /**
     * Builds from the builder's current state each time it is called, so later `setUsage` calls
     * affect only attributes built afterwards.
     */
    fun buildAudioAttributes():AudioAttributesImpl {
        return AudioAttributesImplApi21((target as AudioAttributes.Builder).build())
    }

    override fun onResult(o: Any?) {
        o as LoadEvent?
        (target as LoadSession).javaClass
    }

    override fun accept(o: Any?) {
        o as LoadEvent?
        (target as LoadSession).javaClass
    }

    override fun handle(o: Any?) {
        o as LoadEvent?
        (target as LoadSession).javaClass
    }

    /**
     * The entry name goes through `PathChecks.checkEntryName` before any path is formed. The
     * returned string comes from `a_2.r`, given a builder that already holds the target
     * directory's absolute path, plus `File.separator` and the raw entry name.
     */
    fun resolveEntryPath(entry: ZipEntry): String {
        val name = entry.name
        PathChecks.checkEntryName(name)
        return a_2.r(StringBuilder().append((target as File).absolutePath), File.separator, name)
    }

    /**
     * Handles the end of a patch download for the BravoTraContext target. A failed download is
     * reported with size 0 and the pipeline moves on. On success the patch is checked, merged with
     * the current local file into the task's save path, and the merged file is checked. The
     * finally block then always stops the timer, reports stage 4 with `patchError`, deletes the
     * patch file and advances the pipeline, even after an early return.
     */
    override fun onComplete(info: IRNetwork.ResultInfo) {
        val context = target as BravoTraContext
        val timer = context.timer as Stopwatch
        val pipeline = context.pipeline as TaskPipeline
        val reporter = context.reporter as ResultReporter
        val task = context.task
        val patch = context.patch as PatchInfo
        // Converts the network result into a status using 5001 and 5002 as its codes; `isOk` on
        // that status alone decides which path runs.
        val error = ResultMapper.buildResultFromInfo(info, 5001, 5002)
        if (error.isOk()) {
            ResLog.info("Patch", "patch\u5305\u4e0b\u8f7d\u6210\u529f\uff1a" + patch.url)
            val localConfig = context.localConfig as ResConfig
            // Starts as a fresh status and receives 5006, 5007 or 5008 on the matching failure.
            // When nothing fails it is reported exactly as constructed.
            val patchError = ErrorInfo()
            try {
                val config = task.config
                // Even after `failRequest`, the finally block still reports progress, deletes the
                // patch and calls `pipeline.proceed`.
                if (config == null) {
                    TaskEvents.failRequest(task, pipeline)
                    return
                }
                val patchPath = patch.path
                // A null checksum means only md5 and size are compared for the downloaded patch. A
                // mismatch yields 5006 before any file is created.
                if (!ResFiles.checkFileWithSize(patchPath, null, patch.md5, patch.size, true)) {
                    patchError.code = 5006
                    return
                }
                // `originLocal` is the merge base. It is replaced with the new path after a
                // verified merge, so the next patch builds on the merged file.
                val oldPath = localConfig.originLocal
                val newPath = ResPaths.getSavePath(task)
                // A failure to create or clear the output file is only logged; the merge is still
                // attempted on that path.
                try {
                    ResFiles.createOrClearFile(newPath)
                } catch (e: Exception) {
                    ResLog.error("Patch", "patchAfterDownload Create or Clear File Failed. Path: " + newPath, e)
                }
                // The native loader is set before `MergeUtil.a` runs, on every successful
                // download.
                NativeLoading.loader = LoaderDefaults.standard
                val merged = MergeUtil.a(oldPath, newPath, patchPath)
                // Verification runs even when the merge reported failure. Because `merged` is
                // tested first, a failed merge reports 5007, never 5008.
                val verified = ResFiles.checkFileWithSize(newPath, config.checksum, config.md5, config.fileSize, true)
                if (!merged) {
                    patchError.code = 5007
                    ResLog.warn("Patch", "patch\u5305\u5408\u5e76\u5931\u8d25")
                    return
                }
                if (!verified) {
                    patchError.code = 5008
                    ResLog.warn("Patch", "patch\u5305\u5408\u5e76\u540e\uff0c\u6821\u9a8cmd5\u5931\u8d25")
                    return
                }
                if (merged && verified) {
                    config.local = newPath
                    config.originLocal = newPath
                    task.patchChecked = true
                    ResLog.info("Patch", "patch\u5305\u5408\u6210\u529f\uff0c\u4e14md5\u6821\u9a8c\u6210\u529f")
                }
            } finally {
                // Runs on every exit from the try, including the `failRequest` return and any
                // thrown exception, so the pipeline always advances once per successful download.
                timer.stop()
                TaskEvents.updateProgressAt(reporter, 4, task, patchError, patch.size, 8)
                ResFiles.delete(File(patch.path))
                pipeline.proceed(task)
            }
            return
        }
        // On a failed download the patch file is not deleted here, and the reported status is the
        // mapped network error rather than `patchError`.
        timer.stop()
        ResLog.warn("Patch",
            "patch\u5305\u4e0b\u8f7d\u5931\u8d25\uff1a" + patch.url + "\uff0cerr\uff1a" + info.errorMessage)
        TaskEvents.updateProgressAt(reporter, 4, task, error, 0L, 24)
        pipeline.proceed(task)
    }

    /**
     * Type 4 reports failure code 1003 to a RemoteConfigFetcher target. Every other type assumes a
     * PreloadChecker, clears its running flag before logging, and never calls the fetcher.
     */
    override fun onFail(reason: String?) {
        when (type) {
            4 -> (target as RemoteConfigFetcher).onFail(1003, reason)
            else -> {
                (target as PreloadChecker).running = false
                ResLog.warn((target as PreloadChecker).tag as String?, "Request Full Configs Fail when Auto Check & Preload Res: " + reason)
            }
        }
    }

    /**
     * Closes the target for any throwable; the throwable itself is neither logged nor rethrown.
     */
    override fun onFailure(t: Throwable) {
        (target as CloseableResource).close()
    }

    /**
     * Forwards byte counts as stage 3 with no error, using the same context type that `onComplete`
     * expects.
     */
    override fun onProgress(downloaded: Long, total: Long) {
        TaskEvents.updateProgress(3, (target as BravoTraContext).task, null, downloaded, total)
    }

    /**
     * Type 4 picks one item for a single fetcher. Every other type feeds all preload-eligible
     * configs to a PreloadChecker.
     */
    override fun onSuccess(list: List<RemoteData>, list1: List<RemoteData>, list2: List<RemoteData>) {
        when (this.type) {
            4 -> {
                // When no item matches the requested key, the fetcher fails with 1003. A matching
                // item can still fail later with 1004 or 1005 inside `onData`.
                val combined = ArrayList<Any?>()
                combined.addAll(list)
                combined.addAll(list1)
                // The fetcher takes its own key's item; a boosted one, added last, wins over a plain one.
                val fetcher = target as RemoteConfigFetcher
                (combined.lastOrNull { (it as RemoteData).key == fetcher.request.resId } as RemoteData?)?.let { fetcher.onData(it) }
                    ?: fetcher.onFail(1003, "config result empty")
            }
            else -> {
                // Items with empty values and items the converter cannot parse are dropped. Only
                // configs with preloadMode 1 survive; for example, 5 items where 3 have values, 2
                // parse and 1 has mode 1 leave a single config.
                val checker = target as PreloadChecker
                val all = list + list1
                val tag = checker.tag as String?
                val withValue = all.filter { it != null && !it.configValue.isNullOrEmpty() }
                val configs = withValue.mapNotNull { ResConfigParser.toResConfig(it) }
                val preloadConfigs = configs.filter { it.preloadMode == 1 }.toMutableList()
                if (preloadConfigs.isEmpty()) {
                    ResLog.info(tag, "No Auto Check & Preload Res Configs(Total: " + all.size + "), Ignore.")
                } else {
                    ResLog.info(tag, "Find Auto Check & Preload Res: " + preloadConfigs.map { it.id })
                }
                // The checker is updated even with an empty list, so an empty result replaces its
                // previous configs.
                checker.updateConfigs(preloadConfigs)
                // The running flag is cleared only after every preload call returns, so an
                // exception thrown by `preload` leaves the checker marked running.
                for (config in preloadConfigs) {
                    checker.preload(config.id)
                }
                (target as PreloadChecker).running = false
            }
        }
    }

    override fun onSuccess(o: Any?) {
        o as Void?
    }

    /**
     * Parses one binary Matroska element into the MkvExtractor target. Ids 161 and 163 drive a
     * block state machine: state 0 reads the track number, state 1 reads the header and lacing,
     * and state 2 writes samples. Id 165 handles additional data only in state 2. The other listed
     * ids store bytes on the current track or the seek id, and any other id throws.
     */
    @Throws(IOException::class)
    fun parseBinaryElement(id: Int, contentSize: Int, input: MediaInput) {
        val output = target as MkvExtractor
        val varintReader = output.varintReader
        val tracks = output.tracks
        val seekEntryIdBytes = output.seekEntryIdBytes
        val scratch = output.scratch
        if (id == 161 || id == 163) {
            // State 0 reads the track number as a varint of at most 8 bytes and keeps its length
            // for the size arithmetic below. It also clears the duration and the scratch buffer
            // before moving to state 1.
            if (output.blockState == 0) {
                output.blockTrackNumber = varintReader.readUnsignedVarint(input, false, true, 8).toInt()
                output.blockTrackNumberLength = varintReader.lastLength
                // unset duration
                output.blockDurationUs = -9223372036854775807L
                output.blockState = 1
                scratch.reset(0)
            }
            // An unknown track number makes the rest of the block be skipped: the content size
            // minus the track number bytes. The state then goes back to 0 so the next block starts
            // fresh.
            val track = tracks.get(output.blockTrackNumber) as MkvTrack?
            if (track == null) {
                input.skipFully(contentSize - output.blockTrackNumberLength)
                output.blockState = 0
                return
            }
            // Throws a NullPointerException when the track has no output, before any header bytes
            // are read.
            track.output!!
            // State 1 reads three header bytes: two timecode bytes and a flags byte. Bits 1 and 2
            // of the flags byte give the lacing, for example 0x02 gives 1, 0x04 gives 2 and 0x06
            // gives 3.
            if (output.blockState == 1) {
                output.readScratch(input, 3)
                val lacing = (scratch.data[2].toInt() and 6) shr 1
                if (lacing == 0) {
                    // no lacing: one sample fills the block
                    output.blockSampleCount = 1
                    var sizes = output.blockSampleSizes
                    if (sizes == null) {
                        sizes = IntArray(1)
                    } else if (sizes.size < 1) {
                        sizes = IntArray(Math.max(sizes.size * 2, 1))
                    }
                    output.blockSampleSizes = sizes
                    // The single sample gets everything after the track number and the 3 header
                    // bytes; for example, contentSize 100 with a 1-byte track number gives 96.
                    sizes[0] = contentSize - output.blockTrackNumberLength - 3
                } else {
                    output.readScratch(input, 4)
                    // The stored byte is the sample count minus one, so 0 means one sample and 255
                    // means 256.
                    val sampleCount = (scratch.data[3].toInt() and 0xff) + 1
                    output.blockSampleCount = sampleCount
                    var sizes = output.blockSampleSizes
                    if (sizes == null) {
                        sizes = IntArray(sampleCount)
                    } else if (sizes.size < sampleCount) {
                        // The array grows to the larger of double its size and the sample count;
                        // for example, size 4 with 6 samples becomes 8. Existing entries are not
                        // copied because each one is rewritten below.
                        sizes = IntArray(Math.max(sizes.size * 2, sampleCount))
                    }
                    output.blockSampleSizes = sizes
                    if (lacing != 2) {
                        if (lacing == 1) {
                            // Xiph lacing: each size is a run of bytes, 255 continues the run
                            var sampleIndex = 0
                            var totalSize = 0
                            var headerSize = 4
                            var lastIndex = 0
                            while (true) {
                                lastIndex = output.blockSampleCount - 1
                                if (sampleIndex >= lastIndex) {
                                    break
                                }
                                output.blockSampleSizes[sampleIndex] = 0
                                while (true) {
                                    val nextSize = headerSize + 1
                                    output.readScratch(input, nextSize)
                                    val byteValue = scratch.data[headerSize].toInt() and 0xff
                                    output.blockSampleSizes[sampleIndex] += byteValue
                                    val sampleSize = output.blockSampleSizes[sampleIndex]
                                    if (byteValue != 255) {
                                        totalSize += sampleSize
                                        sampleIndex++
                                        headerSize = nextSize
                                        break
                                    }
                                    headerSize = nextSize
                                }
                            }
                            // The last sample takes the remainder. For example, contentSize 500, a
                            // 1-byte track number and lacing bytes 255 and 10 for two samples give
                            // a first size of 265 and headerSize 6, so the last size is 500 - 1 -
                            // 6 - 265 = 228.
                            output.blockSampleSizes[lastIndex] = contentSize - output.blockTrackNumberLength - headerSize - totalSize
                        } else {
                            if (lacing != 3) {
                                throw MediaParseException.createForMalformedContainer("Unexpected lacing value: " + lacing, null)
                            }
                            // EBML lacing: first size is a varint, later ones are signed differences
                            var sampleIndex = 0
                            // Each varint's length comes from the position of the first set bit in
                            // its first byte; the remaining bits of that byte, followed by the
                            // next bytes, form the value.
                            var totalSize = 0
                            var headerSize = 4
                            var lastIndex = 0
                            while (true) {
                                lastIndex = output.blockSampleCount - 1
                                if (sampleIndex >= lastIndex) {
                                    break
                                }
                                output.blockSampleSizes[sampleIndex] = 0
                                var readPosition = headerSize + 1
                                output.readScratch(input, readPosition)
                                if (scratch.data[headerSize].toInt() == 0) {
                                    throw MediaParseException.createForMalformedContainer("No valid varint length mask found", null)
                                }
                                var maskIndex = 0
                                var sizeValue = 0L
                                var end = readPosition
                                while (true) {
                                    if (maskIndex >= 8) {
                                        sizeValue = 0L
                                        end = readPosition
                                        break
                                    }
                                    val mask = 1 shl (7 - maskIndex)
                                    if ((scratch.data[headerSize].toInt() and mask) == 0) {
                                        maskIndex++
                                        continue
                                    }
                                    end = readPosition + maskIndex
                                    output.readScratch(input, end)
                                    sizeValue = (scratch.data[headerSize].toInt() and 0xff and mask.inv()).toLong()
                                    while (readPosition < end) {
                                        sizeValue = (sizeValue shl 8) or (scratch.data[readPosition].toInt() and 0xff).toLong()
                                        readPosition++
                                    }
                                    // Sizes after the first are signed differences, stored with a
                                    // bias of 2^(7*len-1)-1 where len is maskIndex+1. For example,
                                    // the one-byte 0xBF gives 63 - 63 = 0, meaning the same size
                                    // as the previous sample.
                                    if (sampleIndex > 0) {
                                        sizeValue -= (1L shl (maskIndex * 7 + 6)) - 1L
                                    }
                                    break
                                }
                                // The decoded value must fit in an Int before it is added to the
                                // previous size, otherwise the block is rejected as malformed.
                                if (sizeValue < -2147483648L || sizeValue > 2147483647L) {
                                    throw MediaParseException.createForMalformedContainer("EBML lacing sample size out of range.", null)
                                }
                                var sampleSize = sizeValue.toInt()
                                val blockSizes = output.blockSampleSizes
                                if (sampleIndex != 0) {
                                    sampleSize += blockSizes[sampleIndex - 1]
                                }
                                blockSizes[sampleIndex] = sampleSize
                                totalSize += sampleSize
                                sampleIndex++
                                headerSize = end
                            }
                            output.blockSampleSizes[lastIndex] = contentSize - output.blockTrackNumberLength - headerSize - totalSize
                        }
                    } else {
                        // fixed-size lacing: all samples share the size
                        val sampleSize = contentSize - output.blockTrackNumberLength - 4
                        // Integer division drops any remainder; for example, 400 bytes over 3
                        // samples gives 133 each.
                        val count = output.blockSampleCount
                        Arrays.fill(sizes, 0, count, sampleSize / count)
                    }
                }
                val header = scratch.data
                // The high byte keeps its sign after the shift, so the timecode is a signed 16-bit
                // offset from the cluster time; for example, bytes 0xFF and 0xFE give -2.
                val timecodeHigh = header[0].toInt() shl 8
                val timecode = (header[1].toInt() and 0xff) or timecodeHigh
                val clusterTimecode = output.clusterTimecodeUs
                output.blockTimeUs = output.scaleTimecodeToUs(timecode.toLong()) + clusterTimecode
                // The flag is 1 when the track type is 1, or when the id is 163 and bit 0x80 of
                // the flags byte is set; otherwise it is 0.
                output.blockFlags = if (track.type != 1 && (id != 163 || (scratch.data[2].toInt() and 0x80) != 128)) 0 else 1
                output.blockState = 2
                output.blockSampleIndex = 0
            }
            // For 163 each sample is written and committed immediately. Sample times step by
            // `defaultSampleDurationNs` / 1000; for example, index 2 at 20,000,000 ns adds 40,000
            // µs. The state then returns to 0.
            if (id == 163) {
                while (true) {
                    val index = output.blockSampleIndex
                    if (index >= output.blockSampleCount) {
                        break
                    }
                    val written = output.writeSampleData(input, track, output.blockSampleSizes[index], false)
                    val blockTime = output.blockTimeUs
                    output.commitSample(track, output.blockSampleIndex * track.defaultSampleDurationNs / 1000 + blockTime, output.blockFlags, written, 0)
                    output.blockSampleIndex++
                }
                output.blockState = 0
                return
            }
            // For 161 the samples are only written, with the returned sizes stored back into the
            // array. The state stays at 2, so a following 165 element can still read additional
            // data.
            while (true) {
                val index = output.blockSampleIndex
                if (index >= output.blockSampleCount) {
                    return
                }
                val sizes = output.blockSampleSizes
                sizes[index] = output.writeSampleData(input, track, sizes[index], true)
                output.blockSampleIndex++
            }
        }
        // Every non-block id other than 165 either consumes exactly `contentSize` bytes or throws.
        if (id != 165) {
            when (id) {
                16877 -> {
                    output.assertInTrackEntry(id)
                    val track = output.currentTrack
                    val addIdType = track.blockAddIdType
                    // Only these two add-id types keep their bytes as Dolby Vision config; any
                    // other type skips the content.
                    if (addIdType != 1685485123 && addIdType != 1685480259) {
                        input.skipFully(contentSize)
                        return
                    }
                    val bytes = ByteArray(contentSize)
                    track.dolbyVisionConfigBytes = bytes
                    input.readFully(bytes, 0, contentSize)
                }
                16981 -> {
                    output.assertInTrackEntry(id)
                    val bytes = ByteArray(contentSize)
                    output.currentTrack.sampleStrippedBytes = bytes
                    input.readFully(bytes, 0, contentSize)
                }
                18402 -> {
                    // Here the bytes are read before the track-entry check, so the input is
                    // already consumed if that check throws.
                    val bytes = ByteArray(contentSize)
                    input.readFully(bytes, 0, contentSize)
                    output.assertInTrackEntry(id)
                    output.currentTrack.cryptoData = EncryptionData(1, bytes, 0, 0)
                }
                21419 -> {
                    // Sizes from 0 to 4 bytes are accepted; anything larger cannot fit the 4-byte
                    // buffer.
                    if (contentSize < 0 || contentSize > 4) {
                        throw MediaParseException.createForMalformedContainer("Invalid SeekID size: " + contentSize, null)
                    }
                    // The buffer is zeroed and the id is right-aligned, so the unsigned read gives
                    // its big-endian value; for example, 2 bytes 0x12 0x34 land at offset 2 and
                    // read as 0x1234.
                    Arrays.fill(seekEntryIdBytes.data, 0.toByte())
                    input.readFully(seekEntryIdBytes.data, 4 - contentSize, contentSize)
                    seekEntryIdBytes.setPosition(0)
                    output.seekEntryId = seekEntryIdBytes.readUnsignedInt().toInt()
                }
                25506 -> {
                    output.assertInTrackEntry(id)
                    val bytes = ByteArray(contentSize)
                    output.currentTrack.codecPrivate = bytes
                    input.readFully(bytes, 0, contentSize)
                }
                30322 -> {
                    output.assertInTrackEntry(id)
                    val bytes = ByteArray(contentSize)
                    output.currentTrack.projectionData = bytes
                    input.readFully(bytes, 0, contentSize)
                }
                else -> throw MediaParseException.createForMalformedContainer("Unexpected id: " + id, null)
            }
            return
        }
        // Outside state 2 the method returns without reading or skipping the content.
        if (output.blockState == 2) {
            val track = tracks.get(output.blockTrackNumber) as MkvTrack?
            val additionalId = output.blockAdditionalId
            val additionalData = output.blockAdditionalData
            // Only additional id 4 on a V_VP9 track is kept, resized to `contentSize`. Everything
            // else is skipped, and `track!!` throws if the block's track is unknown.
            if (additionalId == 4 && "V_VP9" == track!!.codecId) {
                additionalData.reset(contentSize)
                input.readFully(additionalData.data, 0, contentSize)
                return
            }
            input.skipFully(contentSize)
        }
    }

    /**
     * Ids not listed here are ignored. DocType accepts only "webm" or "matroska", and its result
     * is later copied into each new track.
     */
    @Throws(MediaParseException::class)
    fun parseStringElement(id: Int, value: String) {
        val output = target as MkvExtractor
        when (id) {
            134 -> {
                output.assertInTrackEntry(id)
                output.currentTrack.codecId = value
            }
            17026 -> {
                if ("webm" != value && "matroska" != value) {
                    throw MediaParseException.createForMalformedContainer("DocType " + value + " not supported", null)
                }
                output.isWebm = "webm" == value
            }
            21358 -> {
                output.assertInTrackEntry(id)
                output.currentTrack.name = value
            }
            2274716 -> {
                output.assertInTrackEntry(id)
                output.currentTrack.language = value
            }
            else -> {}
        }
    }

    /**
     * Parses one integer Matroska element. Most ids write to the current track after checking that
     * a track entry is open. The four encoding and version ids accept only their listed values and
     * throw otherwise. Cue fields are taken only before the seek map has been sent.
     */
    @Throws(MediaParseException::class)
    fun parseIntElement(id: Int, value: Long) {
        val output = target as MkvExtractor
        when (id) {
            16871 -> {
                output.assertInTrackEntry(id)
                output.currentTrack.blockAddIdType = value.toInt()
            }
            16980 -> {
                if (value != 3L) {
                    throw MediaParseException.createForMalformedContainer("ContentCompAlgo " + value + " not supported", null)
                }
            }
            18401 -> {
                if (value != 5L) {
                    throw MediaParseException.createForMalformedContainer("ContentEncAlgo " + value + " not supported", null)
                }
            }
            18408 -> {
                if (value != 1L) {
                    throw MediaParseException.createForMalformedContainer("AESSettingsCipherMode " + value + " not supported", null)
                }
            }
            21432 -> {
                val layout = value.toInt()
                output.assertInTrackEntry(id)
                // Maps the stored layout to the track's stereo mode (0 to 0, 1 to 2, 3 to 1, 15 to
                // 3); any other value leaves the track's previous mode.
                when (layout) {
                    0 -> output.currentTrack.stereoMode = 0
                    1 -> output.currentTrack.stereoMode = 2
                    3 -> output.currentTrack.stereoMode = 1
                    15 -> output.currentTrack.stereoMode = 3
                    else -> {}
                }
            }
            21680 -> {
                output.assertInTrackEntry(id)
                output.currentTrack.displayWidth = value.toInt()
            }
            21682 -> {
                output.assertInTrackEntry(id)
                output.currentTrack.displayUnit = value.toInt()
            }
            21690 -> {
                output.assertInTrackEntry(id)
                output.currentTrack.displayHeight = value.toInt()
            }
            21930 -> {
                output.assertInTrackEntry(id)
                output.currentTrack.flagForced = value == 1L
            }
            2352003 -> {
                output.assertInTrackEntry(id)
                output.currentTrack.defaultSampleDurationNs = value.toInt()
            }
            // Maps the stored track type to an internal one (1 to 2, 2 to 1, 17 to 3, 33 to 5),
            // and any other value to -1.
            131 -> {
                val type = value.toInt()
                when (type) {
                    1 -> {
                        output.assertInTrackEntry(id)
                        output.currentTrack.type = 2
                    }
                    2 -> {
                        output.assertInTrackEntry(id)
                        output.currentTrack.type = 1
                    }
                    17 -> {
                        output.assertInTrackEntry(id)
                        output.currentTrack.type = 3
                    }
                    33 -> {
                        output.assertInTrackEntry(id)
                        output.currentTrack.type = 5
                    }
                    else -> {
                        output.assertInTrackEntry(id)
                        output.currentTrack.type = -1
                    }
                }
            }
            136 -> {
                output.assertInTrackEntry(id)
                output.currentTrack.flagDefault = value == 1L
            }
            155 -> output.blockDurationUs = output.scaleTimecodeToUs(value)
            159 -> {
                output.assertInTrackEntry(id)
                output.currentTrack.channelCount = value.toInt()
            }
            176 -> {
                output.assertInTrackEntry(id)
                output.currentTrack.width = value.toInt()
            }
            179 -> if (!output.sentSeekMap) {
                output.assertInCues(id)
                output.cueTimeUs = output.scaleTimecodeToUs(value)
            }
            186 -> {
                output.assertInTrackEntry(id)
                output.currentTrack.height = value.toInt()
            }
            21945 -> {
                val colorRange = value.toInt()
                output.assertInTrackEntry(id)
                // Values 1 and 2 are swapped into the track's range (1 to 2, 2 to 1); other values
                // keep the default of -1 set when the track was created.
                when (colorRange) {
                    1 -> output.currentTrack.colorRange = 2
                    2 -> output.currentTrack.colorRange = 1
                    else -> {}
                }
            }
            21946 -> {
                output.assertInTrackEntry(id)
                val colorTransfer = ColorInfoMapping.isoTransferCharacteristicsToColorTransfer(value.toInt())
                if (colorTransfer != -1) {
                    output.currentTrack.colorTransfer = colorTransfer
                }
            }
            21947 -> {
                output.assertInTrackEntry(id)
                output.currentTrack.hasColorInfo = true
                val colorSpace = ColorInfoMapping.isoColorPrimariesToColorSpace(value.toInt())
                if (colorSpace != -1) {
                    output.currentTrack.colorSpace = colorSpace
                }
            }
            21948 -> {
                output.assertInTrackEntry(id)
                output.currentTrack.maxContentLuminance = value.toInt()
            }
            21949 -> {
                output.assertInTrackEntry(id)
                output.currentTrack.maxFrameAverageLuminance = value.toInt()
            }
            22186 -> {
                output.assertInTrackEntry(id)
                output.currentTrack.codecDelayNs = value
            }
            22203 -> {
                output.assertInTrackEntry(id)
                output.currentTrack.seekPreRollNs = value
            }
            25188 -> {
                output.assertInTrackEntry(id)
                output.currentTrack.audioBitDepth = value.toInt()
            }
            30321 -> {
                output.assertInTrackEntry(id)
                when (value.toInt()) {
                    0 -> output.currentTrack.projectionType = 0
                    1 -> output.currentTrack.projectionType = 1
                    2 -> output.currentTrack.projectionType = 2
                    3 -> output.currentTrack.projectionType = 3
                    else -> {}
                }
            }
            231 -> output.clusterTimecodeUs = output.scaleTimecodeToUs(value)
            238 -> output.blockAdditionalId = value.toInt()
            241 -> if (!output.sentSeekMap) {
                output.assertInCues(id)
                // Only the first cluster position in a cue point is kept, because element 183
                // resets it to -1 for each new point.
                if (output.cueClusterPosition == -1L) {
                    output.cueClusterPosition = value
                }
            }
            251 -> {
                output.blockHasReferenceBlock = true
            }
            240 -> if (!output.sentSeekMap) {
                output.assertInCues(id)
                if (output.cueRelativePosition == -1L) {
                    output.cueRelativePosition = value
                }
            }
            30114 -> output.blockGroupDiscardPaddingNs =
                value
            247 -> if (!output.sentSeekMap) {
                output.assertInCues(id)
                output.cueTrackNumber = value.toInt()
            }
            215 -> {
                output.assertInTrackEntry(id)
                output.currentTrack.number = value.toInt()
            }
            // Stored as an absolute position; for example, a segment content at 40 and a value of
            // 100 give 140.
            21420 -> output.seekEntryPosition =
                value + output.segmentContentPosition
            // Stored unscaled. Every later `scaleTimecodeToUs` call depends on it, so it has to
            // arrive before the timecodes it scales.
            2807729 -> output.timecodeScale = value
            21998 -> {
                output.assertInTrackEntry(id)
                output.currentTrack.maxBlockAdditionId = value.toInt()
            }
            17143 -> if (value != 1L) {
                throw MediaParseException.createForMalformedContainer("EBMLReadVersion $value not supported", null)
            }
            17029 -> if (value < 1L || value > 2L) {
                throw MediaParseException.createForMalformedContainer("DocTypeReadVersion $value not supported", null)
            }
            20529 -> if (value != 0L) {
                throw MediaParseException.createForMalformedContainer("ContentEncodingOrder $value not supported", null)
            }
            20530 -> if (value != 1L) {
                throw MediaParseException.createForMalformedContainer("ContentEncodingScope $value not supported", null)
            }
            21938 -> {
                output.assertInTrackEntry(id)
                val track = output.currentTrack
                track.hasColorInfo = true
                track.bitsPerChannel = value.toInt()
            }
            else -> {}
        }
    }
    /**
     * Parses the start of a Matroska master element. It requires an extractor output before
     * anything else, then resets or creates the per-group, per-track, per-cue and per-seek-entry
     * state that later child elements fill in.
     */
    @Throws(MediaParseException::class)
    fun parseMasterElement(id: Int, elementOffsetBytes: Long, elementContentSize: Long) {
        val output = target as MkvExtractor
        output.extractorOutput!!

        when (id) {
            // Resets per-group fields so values from the previous group never carry over.
            160 -> {
                output.blockHasReferenceBlock = false
                output.blockGroupDiscardPaddingNs = 0L
            }
            // Starts a new current track with default values, such as 1 channel, an 8000 sample
            // rate and the language "eng", which later child elements overwrite.
            174 -> {
                val track = MkvTrack()
                track.width = -1
                track.height = -1
                track.bitsPerChannel = -1
                track.displayWidth = -1
                track.displayHeight = -1
                track.displayUnit = 0
                track.projectionType = -1
                track.projectionPoseYaw = 0.0f
                track.projectionPosePitch = 0.0f
                track.projectionPoseRoll = 0.0f
                track.projectionData = null
                track.stereoMode = -1
                track.hasColorInfo = false
                track.colorSpace = -1
                track.colorTransfer = -1
                track.colorRange = -1
                track.maxContentLuminance = 1000
                track.maxFrameAverageLuminance = 200
                track.primaryRChromaticityX = -1.0f
                track.primaryRChromaticityY = -1.0f
                track.primaryGChromaticityX = -1.0f
                track.primaryGChromaticityY = -1.0f
                track.primaryBChromaticityX = -1.0f
                track.primaryBChromaticityY = -1.0f
                track.whitePointChromaticityX = -1.0f
                track.whitePointChromaticityY = -1.0f
                track.maxMasteringLuminance = -1.0f
                track.minMasteringLuminance = -1.0f
                track.channelCount = 1
                track.audioBitDepth = -1
                track.sampleRate = 8000
                track.codecDelayNs = 0L
                track.seekPreRollNs = 0L
                track.waitingForAnalysis = false
                track.flagDefault = true
                track.language = "eng"
                output.currentTrack = track
                // Copies the extractor's current flag, so a DocType element read after this point
                // does not affect this track.
                track.isWebm = output.isWebm
            }
            // The same Segment offset may be seen again, but a different offset once one is
            // recorded is rejected.
            408125543 -> {
                val segmentPosition = output.segmentContentPosition
                if (segmentPosition != -1L && segmentPosition != elementOffsetBytes) {
                    throw MediaParseException.createForMalformedContainer("Multiple Segment elements not supported", null)
                }
                output.segmentContentPosition = elementOffsetBytes
                output.segmentContentSize = elementContentSize
            }
            475249515 -> if (!output.sentSeekMap) {
                output.cuesFound = true
            }
            // When seeking for cues is enabled and a cues position is known, the parser only flags
            // the seek. Otherwise it sends an unseekable map with the current duration and marks
            // the seek map as sent, which makes later cue elements ignored.
            524531317 -> if (!output.sentSeekMap) {
                if (output.seekForCuesEnabled && output.cuesContentPosition != -1L) {
                    output.seekForCues = true
                } else {
                    output.extractorOutput.seekMap(UnseekableMap(output.durationUs))
                    output.sentSeekMap = true
                }
            }
            // Resets the cue point fields to -1, so the "first value wins" checks for the cluster
            // and relative positions start fresh for each point.
            183 -> if (!output.sentSeekMap) {
                output.assertInCues(id)
                output.cueTrackNumber = -1
                output.cueClusterPosition = -1L
                output.cueRelativePosition = -1L
            }
            19899 -> {
                output.seekEntryId = -1
                output.seekEntryPosition = -1L
            }
            20533 -> {
                output.assertInTrackEntry(id)
                output.currentTrack.hasContentEncryption = true
            }
            21968 -> {
                output.assertInTrackEntry(id)
                output.currentTrack.hasColorInfo = true
            }
            187 -> if (!output.sentSeekMap) {
                output.assertInCues(id)
                // unset time
                output.cueTimeUs = -9223372036854775807L
            }
            else -> {}
        }
    }
}
