/*
 * Serves several unrelated jobs through one object whose three untyped fields (context, cache,
 * holder) and the closed flag change meaning with the job: editing a disk-cache entry, lazily
 * opening a media cache, reading format and version bits from a square bit grid, forwarding app
 * lifecycle states over a message channel, posting a pending task, wrapping an extractor's tracks,
 * and copying and checking preset resources. Every method casts the fields to the types its job
 * needs, so an instance must be set up for that job, by the matching constructor or by assigning
 * the public fields, before any of its methods are called. Preset loading goes from loadPresetRes,
 * which takes a lock per resource id, into loadPresetResLocked. That method copies the asset,
 * checks it and optionally unzips it. It then either marks the config loaded through
 * onPresetResLoaded or deletes the output and reports the failure through the companion helpers.
 */
package app.preset

import android.content.Context
import android.database.sqlite.SQLiteOpenHelper
import android.os.Environment
import android.os.StatFs
import android.util.SparseArray
import app.bridge.DelayedAction
import app.core.AppGlobals
import app.core.AppInfo2
import app.core.CallbackAction
import app.media.ObjectWrapper
import app.system.DownloadConfig
import app.system.FileUtils
import assets.AssetCopier
import bits.BitGrid
import callbacks.PathListener
import channel.MessageChannel
import database.CacheDbHelper
import diskcache.CacheEntry
import diskcache.DiskCache
import diskcache.ErrorHidingSink
import errors.FormatFailure
import lifecycle.AppState
import app.util.GaldeRelUtils as Logger2
import mediacache.CacheMetadata
import mediacache.MediaCache
import mediacache.NoEvictor
import paths.ResPaths
import qr.FormatInfo
import qr.MaskPattern
import qr.QrVersion
import report.OrientationUtils
import scheduling.TaskPoster
import sink.DataSink
import sink.DiscardingSink
import sink.OutputSink
import sink.Sinks
import storage.ResConfigStore
import stream.ExtractorOutput
import stream.SeekCallback
import stream.TrackOutput
import subtitle.ParserFactory
import subtitle.TranscodingTrackOutput
import text.StringTools
import util.CommonUtils
import java.io.File
import java.io.FileNotFoundException
import java.util.Locale
import java.util.Properties
import java.util.concurrent.ConcurrentHashMap

/**
 * A method called on an instance set up for a different job fails with ClassCastException when it
 * casts a field, so callers must not mix jobs on one instance.
 */
class PresetResLoader : ExtractorOutput {
    /**
     * Editor: the edit has finished. Media cache: released. Bit grid: read transposed. Lifecycle:
     * last focus value. Poster: a post is pending. Preset loading: skip checksum checks. Track
     * wrapper: a track of a type other than 3 was seen.
     */
    @JvmField
    var closed = false

    /**
     * Holds, depending on the job, the application Context, the wrapped ExtractorOutput, the
     * written-index flags of an editor, the BitGrid, the last requested AppState, or the map of
     * per-resource lock objects.
     */
    @JvmField
    var context: Any? = null

    /**
     * Holds the ParserFactory, CacheEntry, MediaCache, memoised QrVersion, last AppState sent, or
     * AppInfo2, depending on the job.
     */
    @JvmField
    var cache: Any? = null

    /**
     * Holds the track SparseArray, DiskCache, CacheDbHelper, memoised FormatInfo, MessageChannel,
     * TaskPoster, or ResConfigStore, depending on the job.
     */
    @JvmField
    var holder: Any? = null

    /**
     * Keeps only the application context, which obtainCache later uses for the database helper and
     * the cache directory.
     */
    constructor(context: Context) {
        this.context = context.applicationContext
    }

    /**
     * Track-wrapper setup; the SparseArray maps a track id to the wrapper that track() made for
     * it.
     */
    constructor(output: ExtractorOutput, factory: ParserFactory) {
        this.context = output
        this.cache = factory
        this.holder = SparseArray<TranscodingTrackOutput>()
    }

    /**
     * When the entry is not yet readable, newSink marks each written index in a two-slot array, so
     * only indexes 0 and 1 can be used with such an entry.
     */
    constructor(diskCache: DiskCache, entry: CacheEntry) {
        this.holder = diskCache
        this.cache = entry
        this.context = if (entry.readable) null else BooleanArray(2)
    }

    constructor()

    /**
     * Passed through unchanged; only tracks get wrapped.
     */
    override fun seekMap(seekMap: SeekCallback) {
        (context as ExtractorOutput).seekMap(seekMap)
    }

    /**
     * Runs under the DiskCache lock. A second call on the same editor fails the check with
     * IllegalStateException. The edit is completed as failed only while this object is still the
     * entry's editor, but closed is set in both cases.
     */
    fun abort() {
        synchronized(holder as DiskCache) {
            check(!closed)
            if ((cache as CacheEntry).currentEditor == this) {
                (holder as DiskCache).completeEdit(this, false)
            }

            closed = true
        }
    }

    /**
     * Works like abort, but completes the edit as successful.
     */
    fun commit() {
        synchronized(holder as DiskCache) {
            check(!closed)
            if ((cache as CacheEntry).currentEditor == this) {
                (holder as DiskCache).completeEdit(this, true)
            }

            closed = true
        }
    }

    /**
     * Shifts the accumulated bits left by one and puts the module at (i, j) in the lowest bit,
     * e.g. versionBits 0b101 with a set module gives 0b1011.
     */
    fun copyBit(i: Int, j: Int, versionBits: Int): Int {
        // closed 为 true 时按转置读取
        val v = if ((context as BitGrid).get(
                if (closed) j else i,
                if (closed) i else j
            )
        ) 1 else 0
        return v or (versionBits shl 1)
    }

    /**
     * Takes no lock and leaves closed unchanged. If the disk cache is already closed, the edit is
     * failed at once; otherwise the entry is only flagged as a zombie.
     */
    fun detach() {
        val entry = cache as CacheEntry
        if (entry.currentEditor == this) {
            val diskCache = holder as DiskCache
            if (diskCache.closed) {
                diskCache.completeEdit(this, false)
            } else {
                entry.zombie = true
            }
        }

    }

    /**
     * Builds the cache on first use. If building throws, release() sets closed and clears the
     * fields, so every later call returns null.
     */
    @Synchronized
    fun obtainCache(): MediaCache? {
        if (closed) {
            return null
        }
        if (cache as MediaCache? == null) {
            try {
                // Kept in holder so that release() can close the database.
                holder =
                    CacheDbHelper((context as Context).applicationContext, "exoplayer_internal.db", null, 1)
                val mediaCache = MediaCache(
                    File((context as Context).cacheDir, "im_video_stream_cache"),
                    NoEvictor(),
                    holder as CacheDbHelper
                )
                cache = mediaCache
                // Called after the assignment, so if it throws, release() still finds the cache
                // and releases it.
                mediaCache.initialize()
            } catch (e: java.lang.Exception) {
                release()
            }
        }
        return cache as MediaCache?
    }

    /**
     * Returns false when no cache can be obtained or the stored content length is unknown (zero or
     * below). With length 1000, 1000 cached bytes give true and 999 give false.
     */
    @Synchronized
    fun isFullyCached(key: String?): Boolean {
        val mediaCache = this.obtainCache() ?: return false
        val contentLength: Long = CacheMetadata.contentLength(mediaCache.metadata(key))
        if (contentLength <= 0L) {
            return false
        }
        // The cache's own lock keeps the index stable while it is read; checkState fails if the
        // cache was released in the meantime.
        return synchronized(mediaCache) {
            CommonUtils.checkState(!mediaCache.released)
            val entry = mediaCache.index.find(key)
            entry != null && entry.cachedBytes(contentLength) >= contentLength
        }
    }

    /**
     * An object that is no longer the entry's editor gets a DiscardingSink, so its writes are
     * dropped.
     */
    fun newSink(index: Int): DataSink {
        synchronized(holder as DiskCache) {
            check(!closed)
            if ((cache as CacheEntry).currentEditor == this) {
                if (!(cache as CacheEntry).readable) {
                    (context as BooleanArray?)!![index] = true
                }

                val file = (cache as CacheEntry).dirtyFiles.get(index) as File
                val outputSink: OutputSink
                try {
                    outputSink = try {
                        Sinks.fileSink(file)
                    } catch (unused: FileNotFoundException) {
                        // A missing parent directory is created, and opening is retried once; if
                        // the second attempt also fails, a DiscardingSink is returned.
                        file.parentFile.mkdirs()
                        Sinks.fileSink(file)
                    }
                } catch (unused2: FileNotFoundException) {
                    return DiscardingSink()
                }
                return ErrorHidingSink(outputSink, CallbackAction(this, 18))
            } else {
                return DiscardingSink()
            }
        }
    }

    /**
     * The result is memoised in holder. A failed parse stores null, so the next call parses again.
     */
    @Throws(FormatFailure::class)
    fun readFormatInfo(): FormatInfo {
        val parsed = holder as FormatInfo?
        if (parsed != null) {
            return parsed
        }
        // Builds the first 15-bit copy: six bits down column 8, then (7,8), (8,8), (8,7), then six
        // bits along row 8. All reads go through copyBit, so they are transposed while closed is
        // true.
        var firstBits = 0
        for (i in 0..5) {
            firstBits = copyBit(i, 8, firstBits)
        }
        var formatBits1 = copyBit(8, 7, copyBit(8, 8, copyBit(7, 8, firstBits)))
        for (i in 5 downTo 0) {
            formatBits1 = copyBit(8, i, formatBits1)
        }
        // The second copy takes 7 bits from the far end of row 8 and 8 bits from the far end of
        // column 8. For size 21 that is j from 20 to 14, then i from 13 to 20.
        val dimension = (context as BitGrid).size
        var formatBits2 = 0
        for (j in dimension - 1 downTo dimension - 7) {
            formatBits2 = copyBit(8, j, formatBits2)
        }
        for (i in dimension - 8..<dimension) {
            formatBits2 = copyBit(i, 8, formatBits2)
        }
        var formatInfo: FormatInfo? = FormatInfo.decode(formatBits1, formatBits2)
        if (formatInfo == null) {
            // 去掉格式信息掩码后重试
            formatInfo = FormatInfo.decode(formatBits1 xor 21522, formatBits2 xor 21522)
        }
        // Stored even when null, so the null check above treats the parse as not yet done.
        holder = formatInfo
        if (formatInfo != null) {
            return formatInfo
        } else {
            throw FormatFailure.instance()
        }
    }

    /**
     * A version decoded from the grid is memoised in cache. Small versions are returned without
     * any memo.
     */
    @Throws(FormatFailure::class)
    fun readVersion(): QrVersion {
        val parsed = cache as QrVersion?
        if (parsed != null) {
            return parsed
        }
        val dimension = (context as BitGrid).size
        // Size 21 gives (21-17)/4 = 1 and is returned directly. Size 45 gives 7, so the version
        // blocks must be read.
        val provisionalVersion = (dimension - 17) / 4
        if (provisionalVersion <= 6) {
            return QrVersion.forNumber(provisionalVersion)
        }
        // Each block is 6 by 3 modules, 18 bits. For size 45 the top-right block covers i = 36
        // down to 34 for j = 5 down to 0.
        val jMin = dimension - 11
        var topRightBits = 0
        for (j in 5 downTo 0) {
            for (i in dimension - 9 downTo jMin) {
                topRightBits = copyBit(i, j, topRightBits)
            }
        }
        val topRightVersion = QrVersion.decodeInfo(topRightBits)
        // A decoded version is accepted only if its size, number*4+17, equals the grid size.
        // Otherwise the bottom-left copy is tried.
        if (topRightVersion != null && topRightVersion.number * 4 + 17 == dimension) {
            cache = topRightVersion
            return topRightVersion
        }
        // Reads the bottom-left block with the loop roles swapped: rows 5..0 outer, columns dim-9
        // down to dim-11 inner.
        var bottomLeftBits = 0
        for (i in 5 downTo 0) {
            for (j in dimension - 9 downTo jMin) {
                bottomLeftBits = copyBit(i, j, bottomLeftBits)
            }
        }
        val bottomLeftVersion = QrVersion.decodeInfo(bottomLeftBits)
        if (bottomLeftVersion != null && bottomLeftVersion.number * 4 + 17 == dimension) {
            cache = bottomLeftVersion
            return bottomLeftVersion
        } else {
            throw FormatFailure.instance()
        }
    }

    /**
     * Sets closed first so that obtainCache returns null from then on. RuntimeExceptions from
     * releasing or closing are ignored, so both resources are always cleared.
     */
    @Synchronized
    fun release() {
        closed = true
        val mediaCache = cache as MediaCache?
        if (mediaCache != null) {
            try {
                mediaCache.release()
            } catch (e: java.lang.RuntimeException) {
            }
            cache = null
        }
        val dbHelper: SQLiteOpenHelper? = holder as CacheDbHelper?
        if (dbHelper != null) {
            try {
                dbHelper.close()
            } catch (e2: java.lang.RuntimeException) {
            }
            holder = null
        }
    }

    /**
     * Does nothing until readFormatInfo has stored a FormatInfo, since the mask index comes from
     * it. Each module that the mask covers is flipped.
     */
    fun remask() {
        if (holder as FormatInfo? != null) {
            val mask =
                MaskPattern.values()[(holder as FormatInfo).maskIndex]
            val bitMatrix = context as BitGrid
            val dimension = bitMatrix.size
            for (i in 0..<dimension) {
                for (j in 0..<dimension) {
                    if (mask.isMasked(i, j)) {
                        bitMatrix.flip(j, i)
                    }
                }
            }
        }
    }

    /**
     * context keeps the last requested state, closed the last focus, and cache the last mapped
     * state sent. The method does nothing when both state and focus are unchanged.
     */
    fun setLifecycleState(state: AppState?, focused: Boolean) {
        val previous = context as AppState?
        if (previous != state || focused != closed) {
            // When there is no state yet, only the focus is recorded and nothing is sent.
            if (state == null && previous == null) {
                closed = focused
                return
            }
            // Ordinal 1 depends on focus: focused gives RESUMED, unfocused gives INACTIVE.
            // Ordinals 0, 2, 3 and 4 pass through unchanged.
            val newState: AppState? = when (state!!.ordinal) {
                0 -> state
                1 -> if (focused) AppState.RESUMED else AppState.INACTIVE
                2, 3, 4 -> state
                else -> null
            }
            context = state
            closed = focused
            // A message is sent only when the mapped state changes. Focus changes on a
            // pass-through state update the fields but send nothing; e.g. ordinal 1 with focus
            // true sends "AppLifecycleState.resumed".
            if (newState != cache as AppState?) {
                val str = "AppLifecycleState." + newState!!.name.lowercase(Locale.ROOT)
                (holder as MessageChannel).send(str, null)
                cache = newState
            }
        }
    }

    /**
     * closed works as a pending flag here: one DelayedAction is posted and the flag is cleared, so
     * repeated calls post nothing until the flag is set again.
     */
    fun postIfPending() {
        val poster = holder as TaskPoster
        if (!closed) {
            return
        }
        poster.post(DelayedAction(this, 22))
        closed = false
    }

    /**
     * Expects cache to be AppInfo2 and holder to be ResConfigStore. The closed flag, read once at
     * the start, decides whether checksum checks are skipped.
     */
    fun loadPresetResLocked(config: DownloadConfig) {
        val flag = closed
        val app_info2 =
            cache as AppInfo2
        val str_app_id =
            app_info2.appId as String
        val i_app_res =
            holder as ResConfigStore
        val resId = config.id
        val v_data =
            i_app_res.find(resId)
        // A local version of 3 against a preset version of 4 loads; a local version of 4 or higher
        // is skipped.
        val need_load =
            v_data == null || v_data.version < config.version
        val cur_v_data_ver = v_data?.version
        if (!need_load) {
            Logger2.verbose(
                "PresetResLoader",
                "PresetRes No Need to Load/Update. ResId: " + config.id + " Preset Ver: " + config.version + " Local Ver: " + cur_v_data_ver
            )
        }
        if (!need_load) {
            return
        }

        val v_data_id: String = config.id
        val v_data_ver = config.version
        val listener = PathListener(this, v_data_id, config, 2)
        val zipFilePath = ResPaths.filePath(listener)
        val v_data_o_path = config.downloadUrl
        // For id "abc" and a download URL ending in "pack.zip", this gives the asset root followed
        // by abc, the separator, and pack.zip.
        var assetResPath =
            AssetCopier.assetRootPath(app_info2) + config.id + File.separator + StringTools.fileNameOf(
                v_data_o_path
            )
        Logger2.info(
            "PresetResLoader",
            "Loading PresetRes... ResId: " + v_data_id + " Ver:" + v_data_ver + " FileResPath: " + zipFilePath + " AssetResPath: " + assetResPath
        )
        if (config.presetType == 1) {
            if (assetResPath.endsWith(".zip")) {
                assetResPath =
                    assetResPath.substring(0, assetResPath.length - 4) //这里手动干掉以 .zip 结尾的后缀
            }
            // Type 1 presets are stored in assets already unzipped, so the folder is copied
            // straight into the unzipped directory.
            val fileResDir = ResPaths.unzippedDir(listener)
            Logger2.info(
                "PresetResLoader",
                "Loading UnzippedBuiltIn PresetRes... ResId: " + v_data_id + " Ver:" + v_data_ver + " fileResDir: " + fileResDir + " assetResDir: " + assetResPath
            )
            val result = AssetCopier.copyAssetFolder(
                AppGlobals.getContext().assets,
                assetResPath,
                fileResDir
            )
            //跳过校验时只看拷贝结果，否则还要做 md5 校验。
            val validate =
                if (flag)
                    result
                else
                    result && ResPaths.checkDir(
                        config.unzipMd5,
                        config.unzipSize,
                        fileResDir,
                        false,
                        24
                    )
            StringBuilder(
                "Loading UnzippedBuiltIn PresetRes... copyAssetFolder finish. ResId: " + v_data_id + " Ver:" + v_data_ver + " fileResDir: " + fileResDir + " assetResDir: " + assetResPath
                ).append(" fileValid:").append(validate).append(",copyResult:").append(result)
                .append(",skip validate:").append(flag).toString().also {
                    Logger2.info(
                        "PresetResLoader",
                        it
                    )
                }
            // The folder copy is deleted as a whole, and the failure is reported with type 3, as a
            // copy error or a check error.
            if (!validate) {
                // 删除整个文件夹
                Logger2.warn(
                    "PresetResLoader",
                    "Invalid BuiltIn Unzipped PresetRes File (MD5Check: $validate), Delete.  ResId: $v_data_id Ver: $v_data_ver fileResDir: $fileResDir AssetResPath: $assetResPath"
                )
                cleanFile(fileResDir)
                reportLoadFailure(
                    config,
                    3,
                    str_app_id,
                    if (!result) "copy_err" else "validate_err"
                )
                return
            }
            // Both paths point to the directory, since this preset has no zip file.
            config.localPath = fileResDir
            config.originFilePath = fileResDir
            if (fileResDir.isNotEmpty()) {
                onPresetResLoaded(config)
            }
        } else {
            var copyResult: Boolean
            try {
                // Deleting any old file first lets copyTo, which is called without overwrite,
                // succeed on reload. Any exception during the copy counts as a failed copy.
                FileUtils.preparePath(zipFilePath)
                cleanFile(zipFilePath)

                if (assetResPath.startsWith("file://")) {
                    val file =
                        File(assetResPath.substring("file://".length))

                    file.copyTo(
                        File(zipFilePath),
                        false
                    )
                    copyResult = true
                } else {
                    copyResult = AssetCopier.copyAssetFile(
                        AppGlobals.getContext().assets,
                        assetResPath,
                        zipFilePath
                    )
                }
            } catch (e: java.lang.Exception) {
                Logger2.error(
                    "PresetResLoader",
                    "Copy Preset Res File($assetResPath -> $zipFilePath) Exception: " + e.message,
                    e
                )
                copyResult = false
            }

            val validate =
                if (flag) copyResult else copyResult && FileUtils.checkFile(
                    zipFilePath,
                    config.fileMd5,
                    config.fileSize
                )
            if (validate) {
                // When unzipping is needed, the config points to the unzipped directory only if
                // both the unzip and the directory check succeed. The zip stays as originFilePath.
                if (CommonUtils.shouldUnzip(app_info2, config)) {
                    val unzippedPath =
                        ResPaths.unzippedDir(listener)

                    // 返回 0 表示解压成功
                    val unzipResult =
                        CommonUtils.unzip(zipFilePath, unzippedPath) == 0
                    // The directory check runs even when the unzip has failed; either failure
                    // leads to the delete-and-report branch.
                    val md5CheckResult = ResPaths.checkDir(
                        config.unzipMd5,
                        config.unzipSize,
                        unzippedPath,
                        false,
                        24
                    )
                    //解压和 md5 校验都成功时，才使用解压后的路径。
                    if (unzipResult && md5CheckResult) {
                        config.localPath = unzippedPath
                        config.originFilePath = zipFilePath
                    } else {
                        // 删除解压目录
                        val msg = "Invalid Unzipped PresetRes File (Unzip: $unzipResult MD5Check: $md5CheckResult), Delete.  ResId: $v_data_id Ver: $v_data_ver FileResPath: $zipFilePath AssetResPath: $assetResPath UnzippedPath: $unzippedPath"
                        Logger2.warn(
                            "PresetResLoader",
                            msg
                        )
                        cleanFile(unzippedPath)
                        reportLoadFailure(
                            config,
                            2,
                            str_app_id,
                            if (!copyResult) "copy_err" else "validate_err"
                        ) //实际走进这个分支时，copyResult总是true。
                        return
                    }
                } else {
                    // Without unzipping, both paths point to the copied zip.
                    config.localPath = zipFilePath
                    config.originFilePath = zipFilePath
                }

                // Only marked as loaded when a path was set. A failed unzip returns before this
                // point, so it is never marked as loaded.
                if (!config.localPath.isNullOrEmpty()) {
                    onPresetResLoaded(config)
                }
            } else {
                // The copied zip is deleted, and the failure is reported with type 1.
                Logger2.warn(
                    "PresetResLoader",
                    "Invalid PresetRes File (MD5 Check Fail), Delete. ResId: $v_data_id FileResPath: $zipFilePath AssetResPath: $assetResPath"
                )
                cleanFile(zipFilePath)
                reportLoadFailure(
                    config,
                    1,
                    str_app_id,
                    if (!copyResult) "copy_err" else "validate_err"
                )
            }
        }
    }

    /**
     * 加载 Preset Res
     *
     * @param config 下载配置信息
     */
    fun loadPresetRes(config: DownloadConfig) {
        // context must be a ConcurrentHashMap. Kotlin's getOrPut on a concurrent map stores only
        // the first lock object for an id, so racing callers lock the same object. Lock objects
        // are never removed.
        @Suppress("UNCHECKED_CAST")
        val preset_res_lock = context as ConcurrentHashMap<String, Any>

        // 按资源 ID 加锁，同一资源的加载串行进行。
        synchronized(
            preset_res_lock.getOrPut(config.id) { Any() }
        ) { loadPresetResLocked(config) }
    }

    /**
     * Saves the config with loaded set. It is also saved under its task id when task_id parses as
     * a Long, e.g. "123"; an id like "abc" is skipped silently.
     */
    fun onPresetResLoaded(config: DownloadConfig) {
        config.loaded = true
        val i_utilFile = holder as ResConfigStore
        i_utilFile.save(config)

        if (!config.task_id.isNullOrEmpty()) {
            val taskId = config.task_id.toLongOrNull()
            if (taskId != null) {
                i_utilFile.saveForTask(
                    taskId,
                    config
                )
            }
        }
        Logger2.info(
            "PresetResLoader",
            "PresetRes Loaded, ResId: " + config.id + " Ver: " + config.version + " LocalPath: " + config.localPath + " OriginFilePath: " + config.originFilePath
        )
    }

    /**
     * The wrapped output is told first. Wrapped tracks are marked ended only after track() has
     * seen a track whose type is not 3.
     */
    override fun endTracks() {
        val sparseArray = holder as SparseArray<*>
        (context as ExtractorOutput).endTracks()
        if (closed) {
            for (i in 0..<sparseArray.size()) {
                (sparseArray.valueAt(i) as TranscodingTrackOutput).tracksEnded = true
            }
        }
    }

    /**
     * A type-3 track is wrapped once per id and the same wrapper is returned on later calls. Any
     * other type is passed through unwrapped.
     */
    override fun track(id: Int, type: Int): TrackOutput {
        @Suppress("UNCHECKED_CAST")
        val sparseArray = holder as SparseArray<TranscodingTrackOutput>
        val extractorOutput = context as ExtractorOutput
        // 只包装类型为 3 的轨道
        if (type != 3) {
            closed = true
            return extractorOutput.track(id, type)
        }
        var trackOutput = sparseArray.get(id)
        if (trackOutput != null) {
            return trackOutput
        }
        trackOutput =
            TranscodingTrackOutput(
                extractorOutput.track(id, type),
                cache as ParserFactory
            )
        sparseArray.put(id, trackOutput)
        return trackOutput
    }

    companion object {
        /**
         * Errors are logged and not rethrown, so failure paths go on to report even when the
         * delete fails.
         */
        @JvmStatic
        fun cleanFile(dir_or_path: String) {
            runCatching { FileUtils.deleteFile(File(dir_or_path)) }.onFailure {
                Logger2.error(
                    "PresetResLoader",
                    "Clean File Exception: " + it.message,
                    it
                )
            }
        }

        /**
         * Counts reports in the shared OrientationUtils.reportCount and stops at 5. For example, a
         * count of 4 sends a report and sets the count to 5, and every later call only logs a
         * warning.
         */
        @JvmStatic
        fun reportLoadFailure(resConfig: DownloadConfig, failType: Int, appId: String, failReason: String) {
            val reporter = ObjectWrapper(null, 15)
            val result: Int = OrientationUtils.reportCount
            if (result >= 5) {
                Logger2.warn(
                    "ReportHelper",
                    "reportLoadPresetResFailedResult return for limit, resConfig = $resConfig"
                )
                return
            }
            OrientationUtils.reportCount = result + 1
            val properties = Properties()
            properties.put("res_id", resConfig.id)
            properties.put("app_id", appId)
            // The task id is reported as res_ver, with 0 when it is null or not a number. The
            // preset version goes in file_ver.
            val resVer: Number = resConfig.task_id?.toLongOrNull() ?: 0
            properties.put("res_ver", resVer)
            properties.put("file_ver", resConfig.version)
            val functionToCalculateAvailableStorage0 =
                Environment.getDataDirectory().path
            var size: Float
            try {
                val stat = StatFs(functionToCalculateAvailableStorage0)
                // Gives the free space in MiB, e.g. 1000 free blocks of 4096 bytes give about
                // 3.91. If StatFs fails, -1 is reported instead.
                size = stat.availableBlocks.toFloat() * stat.blockSize / 1024f / 1024f
            } catch (th: java.lang.Exception) {
                Logger2.error(
                    "ReportHelper",
                    "getAvailableInnerStorageSize exception",
                    th
                )
                size = -1.0f
            }
            Logger2.debug("ReportHelper", "getAvailableInnerStorageSize size = $size mb")
            properties.put("storage_size", size)
            properties.put("fail_type", failType)
            properties.put("fail_reason", failReason)
            reporter.report("rd_res_load_preset_err", properties)
        }
    }
}
