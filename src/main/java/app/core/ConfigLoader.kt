/*
 * Runs one of thirty small jobs, chosen by an integer variant, against a single untyped target
 * object: building a download processor chain, resolving stores and preferences, cleaning cache
 * and pending-delete files, deriving device identifiers, wrapping media codecs, and listing
 * class-path roots including jar files read as zip archives. Each variant casts the target to the
 * type it expects, so a target of the wrong type fails with a ClassCastException. Variant 16
 * creates further instances of this class with variant 17, one per DRM scheme, to try each scheme
 * for an identifier. The instance holds no other state, so each call to invoke repeats the whole
 * job.
 */
package app.core

import android.content.Context
import android.media.MediaCodecInfo
import android.media.MediaDrm
import android.media.MediaFormat
import android.os.Build
import android.text.TextUtils
import okio.Path as FilePath
import okio.Path.Companion.toPath
import okio.buffer
import app.bytes.ZipArchiveSystem
import app.task5.ResCacheCleaner
import app.codec.MediaCodecWrapper
import app.config.ConfigManager2
import app.connection.HandshakeHolder
import app.datastore.StoreFileProvider
import app.download.DownloadProcessors
import app.download.ProcessorChain
import app.encoder.EncoderHandle
import app.encoder.EncoderSession
import app.encoder.EncoderState
import io.ktor.client.engine.HttpClientEngine
import app.filestore.ButtonId
import app.filters.PathFilters
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.SupervisorJob
import app.http.client.HttpClientHolder
import app.logging.Logger2
import app.logupload.LogUploader
import app.logupload.UploadFuseLimiter
import app.platform2.ErrorReporter
import app.recordview.RecordHolder
import app.records.MoveDataBuilder
import app.res.hub.LocalResConfigMap
import app.res.hub.VersionStore
import app.resconfig.ResConfigManager
import app.resources.ClassPathScanner
import app.resources.ZipRecords
import galderel.ResListener
import t8.MmkvStorage
import app.system.DownloadConfig
import app.system.FileUtils
import app.util.CallUtils
import embedding.Version
import app.zip.EocdRecord
import com.tencent.bugly.common.network.ssl.DefaultSslContextBuilder
import com.tencent.bugly.common.replay.ReplayCache
import com.tencent.bugly.common.replay.video.SimpleVideoEncoder
import com.tencent.mmkv.MMKV
import com.tencent.qmethod.pandoraex.monitor.DeviceInfoMonitor
import com.tencent.raft.standard.net.IRDownload
import com.tencent.raft.standard.net.IRNetwork
import com.tencent.rmonitor.common.logger.Logger
import com.tencent.rmonitor.manager.LinkDataDBCacheMngImpl
import device.id.AndroidIdSource
import device.id.ByteHexFormatter
import device.id.GeneratedIdSource
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

import java.io.File
import java.io.IOException
import java.math.BigInteger
import java.net.URI
import java.security.MessageDigest
import java.security.cert.X509Certificate
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap
import java.util.UUID
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLContext

/**
 * Zero-argument function whose body is picked by variant. The values 0 through 28 each have their
 * own branch, and any other value, such as 29, falls through to building a video MediaFormat from
 * a SimpleVideoEncoder target.
 */
class ConfigLoader(
    val target: Any?,
    val variant: Int
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Always selects variant 17, which reads a DRM-derived identifier for this UUID. The source
     * argument is not stored.
     */
    constructor(uuid: UUID, source: GeneratedIdSource) : this(uuid, 17)

    /**
     * Always selects variant 14. The value argument is not stored.
     */
    constructor(listener: ResListener, value: Float) : this(listener, 14)

    override operator fun invoke(): Any? {
        return when (variant) {
            0 -> {
                // The default processors and the registry's custom processors are both added
                // before the sort, so custom ones are placed among the defaults by the processors'
                // own ordering rather than always running last.
                val chain = ProcessorChain()
                val processorList = DownloadProcessors.defaultProcessors
                val processors = chain.processors
                processors.addAll(processorList)
                val request = target as DownloadRequest
                processors.addAll(DownloadRegistry.customProcessors)
                processors.sort()
                chain.proceed(request)
                Unit
            }
            1 -> {
                val holder = (target as MoveDataBuilder)
                val provider = holder.provider
                // Pairs the built record with the provider's current config at the time of this
                // call.
                val record = holder.record()
                RecordHolder(record, provider.config.current)
            }
            2 -> {
                val lock = ButtonId.lock
                val file: File = target as File
                // The cache entry is keyed by absolute path, and the removal runs under the shared
                // lock so it cannot interleave with other holders of ButtonId.lock.
                synchronized(lock) {
                    ButtonId.cache.remove(file.absolutePath)
                }
                Unit
            }
            3 -> {
                val version: Version = (target as Version)
                // pack the three parts into one number, 32 bits apart
                BigInteger.valueOf(version.major.toLong()).shiftLeft(32)
                    .or(BigInteger.valueOf(version.minor.toLong())).shiftLeft(32)
                    .or(BigInteger.valueOf(version.patch.toLong()))
            }
            4 -> {
                val store = target as VersionStore
                // Yields an empty string both when the key is missing and when the stored value is
                // null.
                store.prefs.getString(store.key, "") ?: ""
            }
            5 -> {
                val reporter = (target as ErrorReporter)
                reporter.setRefreshing(false)
                // Drops every local config whose key is absent from the remote configs. For
                // example, local {a, b, c} with remote {a, c} removes only b. Keys are gathered
                // first and removed in a second loop, so the map is not changed while it is being
                // iterated.
                val localConfigs = reporter.localConfigs as LocalResConfigMap
                val stale = LinkedHashMap<String, Any?>()
                for (entry in localConfigs.entries) {
                    val key = entry.key as String
                    if (!(reporter.remoteConfigs as LocalResConfigMap).containsKey(key)) {
                        stale[key] = entry.value
                    }
                }
                for (entry in stale.entries) {
                    localConfigs.remove(entry.key)
                }
                Unit
            }
            6 -> {
                (target as ResConfigManager).refresh()
                Unit
            }
            7 -> {
                // The SupervisorJob keeps one child's failure from cancelling its siblings. The
                // handler swallows uncaught coroutine errors. The dispatcher is taken from the
                // engine, and the name tags the coroutines.
                val seed = SupervisorJob(null)
                val ignoreError = { _: kotlin.coroutines.CoroutineContext, _: Throwable -> }
                seed.plus(CoroutineExceptionHandler(ignoreError))
                    .plus((target as HttpClientEngine).dispatcher)
                    .plus(CoroutineName("ktor-android-context"))
            }
            8 -> {
                val result = IRNetwork.ResultInfo()
                // Completes the download callback at once with a SUCCESS result. No transfer is
                // performed here.
                result.setErrorType(IRNetwork.ResultInfo.ErrorType.SUCCESS)
                (target as IRDownload.IDownloadCallback).onComplete(result)
                Unit
            }
            9 -> {
                val file = (target as StoreFileProvider).invoke() as File
                // The extension is the text after the last dot of the file name. Any other
                // extension throws IllegalStateException with this message, so only a file named
                // *.preferences_pb is returned.
                check(file.extension == "preferences_pb") {
                    ("File extension for file: $file does not match required extension for Preferences file: preferences_pb")
                }
                file.absoluteFile
            }
            10 -> (target as HttpClientHolder).client
            11 -> {
                val store = ResCacheCleaner.versionStore
                val config: DownloadConfig = (target as DownloadConfig)
                //主目录
                ResCacheCleaner.clean(config.primaryDir)
                //次目录
                ResCacheCleaner.clean(config.secondaryDir)
                Unit
            }
            12 -> {
                @Suppress("UNCHECKED_CAST")
                for (path in (target as Set<String>)) {
                    // Null or empty entries are skipped. A path that does not exist is only
                    // logged, and both outcomes are logged at error level.
                    if (TextUtils.isEmpty(path)) {
                        continue
                    }

                    val currentFile = File(path)
                    if (currentFile.exists()) {
                        FileUtils.delete(currentFile)
                        Logger2.e("PendingDelete", "PendingDelete Deleted Success: $path")
                    } else {
                        Logger2.e("PendingDelete", "Ignore PendingDelete, Path Not Exists: $path")
                    }
                }
                Unit
            }
            13 -> {
                @Suppress("UNCHECKED_CAST")
                val ref = (target as Ref.ObjectRef<Set<String>>)

                val cache = ResCacheCleaner.versionStore
                // Splitting on "|" means an empty stored value yields a set holding one empty
                // string, which the empty check in variant 12 would skip. The stored value is then
                // reset, because joining an empty set gives an empty string.
                ref.element = cache.getValue().split("|").toSet()
                //separator
                cache.putValue(emptySet<String>().joinToString("|"))
                Unit
            }
            14 -> {
                // Only checks the target's type and returns Unit.
                target as ResListener
                Unit
            }
            15 -> {
                val source: AndroidIdSource = (target as AndroidIdSource)
                // Reads the "android_id" secure setting through DeviceInfoMonitor, using the
                // source's content resolver.
                val androidId: String = DeviceInfoMonitor.getString(source.resolver, "android_id")
                androidId
            }
            16 -> {
                val idSource = (target as GeneratedIdSource)
                var result = ""
                val list = ArrayList<UUID>()
                //事先获取有效drm
                if (Build.VERSION.SDK_INT >= 30) {
                    val availableUUID = MediaDrm.getSupportedCryptoSchemes()
                    list.addAll(availableUUID)
                }

                // 丰富drm
                if (list.isEmpty()) {
                    list.add(UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed"))
                    list.add(UUID.fromString("1077efec-c0b2-4d02-ace3-3c1e52e2fb4b"))
                    list.add(UUID.fromString("e2719d58-a985-b3c9-781a-b030af78d30e"))
                    list.add(UUID.fromString("9a04f079-9840-4286-ab92-e65be0885f95"))
                }
                for (it in list) {
                    // Each scheme runs variant 17 through CallUtils.runSafely. The first non-empty
                    // result wins and ends the loop, and if every scheme yields empty the result
                    // stays an empty string.
                    val drmResult = CallUtils.runSafely(ConfigLoader(it, idSource)) as String
                    if (drmResult.isNotEmpty()) {
                        result = drmResult
                        break
                    }
                }
                result
            }
            17 -> {
                val uuid = target as UUID
                val mediaDrm = MediaDrm(uuid)
                // The finally releases the MediaDrm even when reading the property throws, and in
                // that case the exception still propagates to the caller.
                val id = try {
                    mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID)
                } finally {
                    if (Build.VERSION.SDK_INT >= 28) {
                        mediaDrm.release()
                    } else {
                        mediaDrm.release()
                    }
                }

                // MD5 always produces 16 bytes whatever the length of the raw ID. These bytes are
                // joined with no separator, each one transformed by ByteHexFormatter.
                val md5 = MessageDigest.getInstance("MD5")
                md5.update(id)
                val digest = md5.digest()

                digest.joinToString("", transform = ByteHexFormatter)
            }
            18 -> {
                val state: EncoderState = (target as EncoderState)
                // Tells the state's callback false and returns Unit.
                state.callback.invoke(false)
                Unit
            }
            19 -> {
                val session = (target as EncoderSession)
                // Wraps the session's current codec. Variant 20 does the same for an
                // EncoderHandle.
                MediaCodecWrapper(session.codec)
            }
            20 -> {
                val handle = (target as EncoderHandle)
                MediaCodecWrapper(handle.codec)
            }
            21 -> {
                val cache: ReplayCache = (target as ReplayCache)
                // Returns null when no replay cache directory is set.
                if (cache.replayCacheDir == null) {
                    null
                } else {
                    // Otherwise returns the marker file inside that directory, creating it first
                    // if it is missing. createNewFile can throw IOException, for example when the
                    // directory does not exist.
                    File(cache.replayCacheDir, ".ongoing_segment").apply {
                        if (!exists()) {
                            createNewFile()
                        }
                    }
                }
            }
            22 -> {
                // Throws NullPointerException if no handshake has been recorded, and
                // ClassCastException if any peer certificate is not an X509Certificate.
                val handshake = (target as HandshakeHolder).handshake!!
                val certificates = handshake.peerCertificates as Iterable<*>
                certificates.map { (it as X509Certificate) }
            }
            23 -> (target as LinkDataDBCacheMngImpl).maxReadDataCount
            24 -> {
                val scanner: ClassPathScanner = (target as ClassPathScanner)
                val classLoader = scanner.classLoader
                val fileSystem = scanner.fileSystem

                // plain directories on the class path
                val directoryRoots = ArrayList<Pair<Any, FilePath>>()
                // getResources("") lists the class-path roots. Only file: URLs are kept, converted
                // from URI to an okio path on the scanner's file system.
                for (url in Collections.list(classLoader.getResources(""))) {
                    val root = if (url.protocol != "file") {
                        null
                    } else {
                        Pair(fileSystem, File(url.toURI()).toString().toPath())
                    }
                    if (root != null) {
                        directoryRoots.add(root)
                    }
                }

                // jar files on the class path, opened as zip archives
                val jarRoots = ArrayList<Pair<Any, FilePath>>()
                // Each jar on the class path exposes its manifest as a jar:file: URL. URLs with
                // another scheme or without a "!" are skipped.
                for (url in Collections.list(classLoader.getResources("META-INF/MANIFEST.MF"))) {
                    val urlString = url.toString()
                    var separator = -1
                    val root = if (urlString.startsWith("jar:file:") &&
                        urlString.lastIndexOf("!").also { separator = it } != -1
                    ) {
                        // The substring drops the leading "jar:" and everything from "!" on, so
                        // "jar:file:/a/b.jar!/META-INF/MANIFEST.MF" becomes "file:/a/b.jar".
                        val zipPath = File(URI.create(urlString.substring(4, separator))).toString().toPath()
                        val fileHandle = fileSystem.openReadOnly(zipPath)
                        val zipFileSystem = try {
                            // The end of central directory record is at least 22 bytes, so the
                            // search starts 22 bytes before the end. A smaller file cannot be a
                            // zip and is rejected.
                            var scanOffset = fileHandle.size() - 22
                            if (scanOffset < 0L) {
                                throw IOException("not a zip: size=" + fileHandle.size())
                            }
                            // The trailing comment can be at most 65535 bytes, so the scan goes
                            // back at most 65536 bytes and never below 0. For example, a 100-byte
                            // file gives scanOffset 78 and stopOffset 0.
                            val stopOffset = Math.max(scanOffset - 65536L, 0L)
                            var found: ZipArchiveSystem? = null
                            // search backwards for the end of central directory record
                            do {
                                var record: EocdRecord? = null
                                var commentLength = 0
                                val eocdSource = fileHandle.source(scanOffset).buffer()
                                try {
                                    // This is the signature the search looks for, read
                                    // little-endian. Offsets without it leave record null, and the
                                    // scan moves back one byte.
                                    if (eocdSource.readIntLe() == 101010256) {
                                        val numberOfThisDisk = eocdSource.readShortLe().toInt() and 0xffff
                                        val diskWithCentralDirectoryStart = eocdSource.readShortLe().toInt() and 0xffff
                                        val numberOfCentralDirectoryEntries =
                                            (eocdSource.readShortLe().toInt() and 0xffff).toLong()
                                        // Disk numbers must both be 0, and the entries on this
                                        // disk must equal the total count. Anything else is a
                                        // multi-disk archive and is refused.
                                        if (numberOfCentralDirectoryEntries != (eocdSource.readShortLe().toInt() and 0xffff).toLong() ||
                                            numberOfThisDisk != 0 ||
                                            diskWithCentralDirectoryStart != 0
                                        ) {
                                            throw IOException("unsupported zip: spanned")
                                        }
                                        // Skips the central directory size. The offset is then
                                        // masked so it is read as unsigned 32 bits.
                                        eocdSource.skip(4L)
                                        val centralDirectoryOffset = eocdSource.readIntLe().toLong() and 0xffffffffL
                                        commentLength = eocdSource.readShortLe().toInt() and 0xffff
                                        record = EocdRecord(commentLength, numberOfCentralDirectoryEntries, centralDirectoryOffset)
                                        eocdSource.readUtf8(commentLength.toLong())
                                    }
                                } finally {
                                    eocdSource.close()
                                }
                                if (record != null) {
                                    var eocd: EocdRecord = record
                                    // The zip64 locator is 20 bytes long and sits directly before
                                    // the end record, so it is only looked for when there is room
                                    // before it.
                                    val locatorOffset = scanOffset - 20
                                    if (locatorOffset > 0L) {
                                        // a zip64 locator replaces the record with the zip64 one
                                        fileHandle.source(locatorOffset).buffer().use { locator ->
                                            if (locator.readIntLe() == 117853008) {
                                                val diskWithZip64EocdStart = locator.readIntLe()
                                                val zip64EocdOffset = locator.readLongLe()
                                                // The locator must report exactly one disk, with the
                                                // zip64 record on disk 0.
                                                if (locator.readIntLe() != 1 || diskWithZip64EocdStart != 0) {
                                                    throw IOException("unsupported zip: spanned")
                                                }
                                                fileHandle.source(zip64EocdOffset).buffer().use { zip64 ->
                                                    val zip64EocdHeader = zip64.readIntLe()
                                                    if (zip64EocdHeader != 101075792) {
                                                        throw IOException(
                                                            "bad zip: expected " + ZipRecords.hex(101075792) +
                                                                " but was " + ZipRecords.hex(zip64EocdHeader)
                                                        )
                                                    }
                                                    // Skips the record size and version fields to reach
                                                    // the disk numbers.
                                                    zip64.skip(12L)
                                                    val diskNumber = zip64.readIntLe()
                                                    val diskWithCentralDirectory = zip64.readIntLe()
                                                    val entryCount = zip64.readLongLe()
                                                    if (entryCount != zip64.readLongLe() || diskNumber != 0 || diskWithCentralDirectory != 0) {
                                                        throw IOException("unsupported zip: spanned")
                                                    }
                                                    // Skips the 64-bit central directory size. Only the
                                                    // 64-bit offset is used.
                                                    zip64.skip(8L)
                                                    val centralDirectoryOffset = zip64.readLongLe()
                                                    eocd = EocdRecord(commentLength, entryCount, centralDirectoryOffset)
                                                }
                                            }
                                        }
                                    }
                                    val entries = ArrayList<Any>()
                                    fileHandle.source(eocd.centralDirectoryOffset).buffer().use { directory ->
                                        val entryCount = eocd.entryCount
                                        var index = 0L
                                        while (index < entryCount) {
                                            // Reads exactly entryCount headers. Any entry whose
                                            // local header offset lies at or past the central
                                            // directory is treated as corrupt.
                                            val centralDirectoryHeader = ZipRecords.readEntry(directory)
                                            if (centralDirectoryHeader.offset >= eocd.centralDirectoryOffset) {
                                                throw IOException("bad zip: local file header offset >= central directory offset")
                                            }
                                            // Entries are read and validated even when PathFilters
                                            // drops them, but only kept ones go into the index.
                                            if (PathFilters.keep(centralDirectoryHeader.path)) {
                                                entries.add(centralDirectoryHeader)
                                            }
                                            index += 1L
                                        }
                                    }
                                    found = ZipArchiveSystem(zipPath, fileSystem, ZipRecords.buildIndex(entries))
                                    // Stops at the first valid record found while scanning
                                    // backwards, so it is the one nearest the end of the file.
                                    break
                                }
                                scanOffset += -1L
                            } while (scanOffset >= stopOffset)
                            // Reached only after every offset down to stopOffset failed to match.
                            found ?: throw IOException("not a zip: end of central directory signature not found")
                        } catch (e: Throwable) {
                            // On any failure the handle is closed and the original error is
                            // rethrown, with any close error attached as suppressed.
                            try {
                                fileHandle.close()
                            } catch (closeError: Throwable) {
                                e.addSuppressed(closeError)
                            }
                            throw e
                        }
                        // After success the handle is closed and close errors are ignored, since
                        // the index has already been built.
                        try {
                            fileHandle.close()
                        } catch (ignored: Throwable) {
                        }
                        Pair(zipFileSystem, ClassPathScanner.root)
                    } else {
                        null
                    }
                    if (root != null) {
                        jarRoots.add(root)
                    }
                }
                // Directory roots come first, then jar roots, each in class-loader order.
                directoryRoots + jarRoots
            }
            25 -> {
                // mmkv
                val storage: MmkvStorage = (target as MmkvStorage)
                // Opens, or returns the already opened, MMKV instance for the storage's id.
                MMKV.mmkvWithID(storage.storeId)
            }
            26 -> {
                val manager: ConfigManager2 = (target as ConfigManager2)
                (manager.context as Context).getSharedPreferences("cylaza_config_record", Context.MODE_PRIVATE)
            }
            27 -> {
                val uploader: LogUploader = (target as LogUploader)
                val timeUnit = TimeUnit.HOURS
                // Builds the limiter from the uploader's context. The timeUnit above is not passed
                // on.
                UploadFuseLimiter(uploader.context)
            }
            28 -> {
                val builder: DefaultSslContextBuilder = (target as DefaultSslContextBuilder)
                try {
                    // The builder initialises a fresh TLS context. Any failure, whether from
                    // getInstance or from the builder, is printed and turns into a null result.
                    SSLContext.getInstance("TLS").apply {
                        builder.initSslContext(this)
                    }
                } catch (t: Throwable) {
                    t.printStackTrace()
                    null
                }
            }
            else -> {
                val encoder = target as SimpleVideoEncoder
                val bitRate = encoder.run {
                    muxerConfig.bitRate
                        .let { bitRate ->
                            try {
                                val videoCapabilities = mediaCodec.codecInfo.getCapabilitiesForType(
                                    muxerConfig.mimeType
                                ).videoCapabilities
                                // Keeps the configured bit rate when the codec supports it, and
                                // otherwise snaps it to the nearest bound. For example, a range of
                                // 100000..20000000 turns a request of 50000000 into 20000000.
                                if (videoCapabilities.bitrateRange.contains(bitRate)) {
                                    bitRate
                                } else {
                                    Logger.d(
                                        TAG,
                                        "Encoder doesn't support the provided bitRate: $bitRate, the value will be clamped to the closest one"
                                    )
                                    videoCapabilities.bitrateRange.clamp(bitRate)
                                }
                            } catch (t: Throwable) {
                                Logger.exception(TAG, "Could not retrieve MediaCodec info", t)
                                bitRate
                            }
                        }
                }

                MediaFormat.createVideoFormat(
                    encoder.muxerConfig.mimeType,
                    encoder.muxerConfig.recordingWidth,
                    encoder.muxerConfig.recordingHeight
                ).apply {
                    // Surface color format means frames arrive through an input Surface rather
                    // than through byte buffers.
                    setInteger(
                        MediaFormat.KEY_COLOR_FORMAT,
                        MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
                    )
                    setInteger(MediaFormat.KEY_BIT_RATE, bitRate)
                    setFloat(MediaFormat.KEY_FRAME_RATE, encoder.muxerConfig.frameRate)
                    // The key-frame interval is given in seconds, so this asks for one key frame
                    // every 6 seconds.
                    setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 6)
                }
            }
        }
    }

}
