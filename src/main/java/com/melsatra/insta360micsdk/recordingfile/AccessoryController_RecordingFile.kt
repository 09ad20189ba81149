/*
 * Lists, downloads, cancels and deletes recording files on the connected device, all as
 * AccessoryController extensions. Each operation gets a cached SdkCodec from
 * ensureMeetingFileDownloader, and a null result (no session) maps to code 7000. Downloads are
 * cold flows built by recordingFileDownloadFlow. Each flow's body is tracked in an ActiveTransfers
 * bus under the file (offline) or Unit (live), the same key the cancel functions pass to that bus.
 * Live downloads buffer real-time blocks into a SparsePartsStore, then finish through the same
 * resumable, CRC-checked offline path, and every failure surfaces as a coded exception.
 */
package com.melsatra.insta360micsdk.recordingfile

import com.melsatra.insta360micsdk.AccessoryController
import com.melsatra.insta360micsdk.ActiveTransfers
import com.melsatra.insta360micsdk.firmware.ProgressThrottle
import com.melsatra.insta360micsdk.internal.DeviceStatusException
import com.melsatra.insta360micsdk.internal.FileTransferError
import com.melsatra.insta360micsdk.internal.FileTransferException
import com.melsatra.insta360micsdk.internal.GlobalLogger
import com.melsatra.insta360micsdk.internal.MeetingDelItem
import com.melsatra.insta360micsdk.internal.MeetingFileFormat
import com.melsatra.insta360micsdk.internal.MeetingFileInfo
import com.melsatra.insta360micsdk.internal.MeetingFileListRequest
import com.melsatra.insta360micsdk.internal.MeetingListType
import com.melsatra.insta360micsdk.internal.SdkCodec
import com.melsatra.insta360micsdk.internal.SparsePartsStore
import com.melsatra.insta360micsdk.internal.DeviceAbortedException as TransferAbortedException
import com.melsatra.insta360micsdk.internal.MeetingFileItem
import com.melsatra.insta360micsdk.internal.TransferLinkLostException as TransferInterruptedException
import com.melsatra.insta360micsdk.internal.downloadWithResume
import com.melsatra.insta360micsdk.rts.RtsState
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flow

/**
 * Device fields arrive as signed Int/Short and are masked to unsigned ranges, so a fileTime of -1
 * becomes 4294967295 and a fragment of -1 becomes 65535.
 */
@Throws(RecordingFileListException::class)
suspend fun AccessoryController.listRecordingFiles(): List<RecordingFile> {
    checkNotReleased()
    GlobalLogger.INSTANCE.i("AccessoryController", "listRecordingFiles()")
    val downloader = ensureMeetingFileDownloader()
        ?: throw RecordingFileListException(7000, "Device not connected")
    // Cancellation is rethrown unchanged so coroutine cancellation still propagates; any other
    // failure becomes 7430 with the original kept as cause.
    return runCatching {
        downloader.listMeetingFiles(MeetingFileListRequest()).map { file ->
            RecordingFile(
                recordedAt = file.fileTime.toLong() and 0xFFFFFFFFL,
                durationSeconds = file.fileDuration.toInt() and 0xFFFF,
                partIndex = file.fileFragment.toInt() and 0xFFFF,
            )
        }
    }.getOrElse { cause ->
        throw cause as? CancellationException
            ?: RecordingFileListException(7430, "Failed to list recording files", cause = cause)
    }
}

/**
 * The RecordingFile itself is the transfer key, so cancelOfflineRecordingFileDownload with an
 * equal file targets this download.
 */
fun AccessoryController.downloadOfflineRecordingFile(
    file: RecordingFile,
    destPath: String,
): Flow<RecordingFileDownloadState> {
    checkNotReleased()
    val controller = this
    val bus = controller.offlineRecordingFileDownloads
    return controller.recordingFileDownloadFlow(bus, file) { downloader, scope ->
        controller.offlineDownloadBlocker()?.let { throw it }
        // The item narrows the masked fields back with toInt/toShort, which undoes the masks
        // applied when listing.
        downloadRecordingFileOffline(
            downloader = downloader,
            fileInfo = downloader.fetchMeetingFileInfo(MeetingFileItem(file.recordedAt.toInt(), file.durationSeconds.toShort(), file.partIndex.toShort())),
            destPath = destPath,
            scope = scope,
        )
    }
}

fun AccessoryController.downloadLiveRecordingFile(destPath: String): Flow<RecordingFileDownloadState> {
    checkNotReleased()
    val controller = this
    // Unlike the offline checks, this check throws IllegalStateException at call time rather than
    // during collection.
    check(controller.recordingStatus.value.isRecording) { "Device is not recording" }
    val bus = controller.liveRecordingFileDownloads
    // Unit is the only key, so at most one live download is addressable by
    // cancelLiveRecordingFileDownload.
    return controller.recordingFileDownloadFlow(bus, Unit) { downloader, scope ->
        bufferRecordingThenFinalize(
            downloader = downloader,
            fileInfo = downloader.fetchRealTimeInfo().info,
            destPath = destPath,
            scope = scope,
            shouldStop = { !controller.recordingStatus.value.isRecording },
        )
    }
}

// 下载流：未连接设备时直接报错，否则登记传输并把结果推给收集方
private inline fun <K : Any> AccessoryController.recordingFileDownloadFlow(
    transfers: ActiveTransfers<K>,
    key: K,
    noinline block: suspend (SdkCodec, ProducerScope<RecordingFileDownloadState>) -> RecordingFileDownloadState,
): Flow<RecordingFileDownloadState> {
    // When there is no session, the error is deferred into a flow that throws on collection,
    // matching how other failures reach the collector.
    val downloader = ensureMeetingFileDownloader()
        ?: return flow<RecordingFileDownloadState> {
            throw RecordingFileTransferException(7000, "Device not connected")
        }
    return channelFlow {
        // Cancellation and already-coded exceptions pass through untouched; everything else,
        // including the IllegalArgumentException from joinRecordingFilePath, is mapped to a code.
        val result = try {
            transfers.track(key) { block(downloader, this@channelFlow) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: RecordingFileTransferException) {
            throw e
        } catch (e: Throwable) {
            throw e.toRecordingFileTransferException()
        }
        // The terminal Success is sent after all progress states that the block pushed through
        // trySend, so it arrives last.
        send(result)
    }.buffer(8, BufferOverflow.DROP_OLDEST)
}

// 设备录音、实时传输、固件升级或设置壁纸时不允许离线下载
private fun AccessoryController.offlineDownloadBlocker(): RecordingFileTransferException? {
    // Recording is checked first and gets its own code 7403; streaming, firmware upgrade and
    // wallpaper all share 7402, tested in that order.
    if (recordingStatus.value.isRecording) {
        return RecordingFileTransferException(7403, "Device is recording")
    }
    val message = when {
        rtsState.value is RtsState.Streaming -> "Device is streaming real-time audio"
        otaInProgress -> "A firmware upgrade is in progress"
        wallpaperTerminal != null -> "A wallpaper is being set"
        else -> return null
    }
    return RecordingFileTransferException(7402, message)
}

// 底层传输异常映射为对外错误码
private fun Throwable.toRecordingFileTransferException(): RecordingFileTransferException {
    // For example, a DeviceStatusException with status 17 gives 7402, and a
    // FileTransferError.UserCancel gives 7405 if interrupted is set, else 7400.
    val code = when (this) {
        is DeviceStatusException -> when (status) {
            16 -> 7401
            17 -> 7402
            19 -> 7403
            else -> 7400
        }
        is FileTransferException -> when (reason) {
            FileTransferError.FileNotFound -> 7401
            FileTransferError.FileTransBusy -> 7402
            FileTransferError.FileRecording -> 7403
            FileTransferError.FileNotRecording,
            FileTransferError.FileTransError,
            FileTransferError.UserCancel,
            FileTransferError.Unknown -> if (interrupted) 7405 else 7400
        }
        is TransferInterruptedException -> 7405
        is TransferAbortedException -> 7404
        else -> 7400
    }
    // The original throwable is kept as cause, and a null message falls back to the generic text.
    return RecordingFileTransferException(code, message ?: "Recording file transfer failed", this)
}

fun AccessoryController.cancelLiveRecordingFileDownload() {
    checkNotReleased()
    GlobalLogger.INSTANCE.i("AccessoryController", "cancelLiveRecordingFileDownload()")
    // Unit matches the key used by downloadLiveRecordingFile.
    liveRecordingFileDownloads.cancel(Unit)
}

fun AccessoryController.cancelOfflineRecordingFileDownload(file: RecordingFile) {
    checkNotReleased()
    GlobalLogger.INSTANCE.i("AccessoryController", "cancelOfflineRecordingFileDownload() file=$file")
    // Cancels by the file's equality, so it must equal the RecordingFile passed to
    // downloadOfflineRecordingFile.
    offlineRecordingFileDownloads.cancel(file)
}

@Throws(RecordingFileDeleteException::class)
suspend fun AccessoryController.deleteRecordingFiles(files: List<RecordingFile>) {
    checkNotReleased()
    GlobalLogger.INSTANCE.i("AccessoryController", "deleteRecordingFiles() count=${files.size}")
    val downloader = ensureMeetingFileDownloader()
        ?: throw RecordingFileDeleteException(7000, "Device not connected")
    // Only recordedAt and partIndex identify a file for deletion, and all items go out in one
    // deleteFiles call.
    runCatching {
        val items = files.map { file ->
            MeetingDelItem(
                file.recordedAt.toInt(),
                file.partIndex.toShort(),
            )
        }
        downloader.deleteFiles(items, MeetingListType.Meeting)
    }.getOrElse { cause ->
        throw cause as? CancellationException
            ?: RecordingFileDeleteException(7420, "Failed to delete recording files", cause = cause)
    }
}

internal fun AccessoryController.ensureMeetingFileDownloader(): SdkCodec? {
    // The session is checked before the cache, so a missing session returns null even when a codec
    // was cached earlier.
    val session = currentContext ?: return null
    return meetingFileDownloader ?: run {
        val module = session.moduleService
        SdkCodec(module.connection.connection, module.transferer).also { meetingFileDownloader = it }
    }
}

// 边录边传：先缓存实时块，结束后走离线续传补齐并校验
internal suspend fun bufferRecordingThenFinalize(
    downloader: SdkCodec,
    fileInfo: MeetingFileInfo,
    destPath: String,
    scope: ProducerScope<RecordingFileDownloadState>,
    shouldStop: () -> Boolean,
): RecordingFileDownloadState.Success {
    // The buffered store and the later resume step derive the same path from the same arguments,
    // so both work on one file.
    val cleanName = joinRecordingFilePath(destPath, fileInfo.name)
    val store = SparsePartsStore(cleanName)
    var headerSaved = false
    val progress = ProgressThrottle()
    // The store is opened lazily on the first block, and headerSaved keeps later blocks from
    // reopening it.
    val onBlock = { globalBlockIndex: Int, data: ByteArray, totalGroups: Int ->
        if (!headerSaved) {
            store.openRealtime(totalGroups)
            headerSaved = true
        }
        store.writeRealtimeBlock(globalBlockIndex, data)
    }
    // The total size is unknown while recording, so totalBytes stays null, and downloaded bytes
    // are blocks times block size (120 × 512 = 61440).
    val onProgress = { receivedBlocks: Int, bytesPerBlock: Int ->
        progress.maybeEmit {
            scope.trySend(
                RecordingFileDownloadState.InProgress(
                    RecordingFileDownloadProgress(
                        fileName = fileInfo.name,
                        destinationPath = cleanName,
                        fileId = fileInfo.fileId.toLong() and 0xFFFFFFFFL,
                        fileFormat = when (fileInfo.fileFormat) {
                            MeetingFileFormat.Wav -> RecordingFileFormat.Wav
                            MeetingFileFormat.Opus -> RecordingFileFormat.Opus
                        },
                        fileEncrypted = fileInfo.fileEncrypted,
                        downloadedBytes = receivedBlocks.toLong() * bytesPerBlock,
                        totalBytes = null,
                    )
                )
            )
        }
    }
    // The device ends the real-time transfer (its END notify) when the recording stops.
    val result = downloader.downloadRealTime(fileInfo, onBlock, onProgress) { }
    // If no block arrived, the store is still opened here, so trimTo always runs on an opened
    // store.
    if (!headerSaved) store.openRealtime(result.blockSize)
    store.trimTo(result.totalBlocks)
    // After trimming to the device-reported block count, the offline resume fetches the remaining
    // blocks and verifies the CRC.
    return downloadRecordingFileOffline(downloader, fileInfo, destPath, scope)
}

// 离线/补块下载（续传 + CRC 校验）
internal suspend fun downloadRecordingFileOffline(
    downloader: SdkCodec,
    fileInfo: MeetingFileInfo,
    destPath: String,
    scope: ProducerScope<RecordingFileDownloadState>,
): RecordingFileDownloadState.Success {
    val cleanName = joinRecordingFilePath(destPath, fileInfo.name)
    val progress = ProgressThrottle()
    val result = downloader.downloadWithResume(fileInfo, cleanName) { doneBlocks: Int, blockCount: Int, bytesPerBlock: Int, fileSize: Long ->
        val totalBytes = doneBlocks.toLong() * bytesPerBlock
        // The last block may be partial, so the count is capped: 10 blocks × 4096 = 40960 against
        // a fileSize of 40000 reports 40000.
        val downloaded = if (totalBytes > fileSize) fileSize else totalBytes
        // The flag is true only when blockCount is positive and every block is done.
        progress.maybeEmit(blockCount > 0 && doneBlocks >= blockCount) {
            scope.trySend(
                RecordingFileDownloadState.InProgress(
                    RecordingFileDownloadProgress(
                        fileName = fileInfo.name,
                        destinationPath = cleanName,
                        fileId = fileInfo.fileId.toLong() and 0xFFFFFFFFL,
                        fileFormat = when (fileInfo.fileFormat) {
                            MeetingFileFormat.Wav -> RecordingFileFormat.Wav
                            MeetingFileFormat.Opus -> RecordingFileFormat.Opus
                        },
                        fileEncrypted = fileInfo.fileEncrypted,
                        downloadedBytes = downloaded,
                        totalBytes = fileSize,
                    )
                )
            )
        }
    }
    // The checksum is checked only after the whole download has returned, and a mismatch fails the
    // flow with 7406 instead of emitting Success.
    if (!result.crcMatched) {
        throw RecordingFileTransferException(7406, "File checksum mismatch")
    }
    return RecordingFileDownloadState.Success(fileName = fileInfo.name, destinationPath = cleanName)
}

suspend fun AccessoryController.queryCurrentRecordingFileRef(): LiveRecordingFile? {
    // Unlike the other entry points this does not call checkNotReleased, and it reports a missing
    // session as null rather than throwing.
    val downloader = ensureMeetingFileDownloader() ?: return null
    // 查询失败时按无实时文件处理
    val realtimeInfo = runCatching { downloader.fetchRealTimeInfo() }.getOrElse { cause ->
        if (cause is CancellationException) throw cause
        return null
    }
    if (realtimeInfo.info.name.isBlank()) return null  // 名称为空视为无实时文件
    val item = realtimeInfo.fileItem
    // Uses the same unsigned masks as listRecordingFiles, so the values line up with listed
    // entries.
    return LiveRecordingFile(fileName = realtimeInfo.info.name, recordedAt = item.fileTime.toLong() and 0xFFFFFFFFL, partIndex = item.fileFragment.toInt() and 0xFFFF)
}

// 目录 + 文件名拼接目标路径
internal fun joinRecordingFilePath(dirPath: String, name: String): String {
    // Slashes are normalised at the seam, so "/data/rec/" with "/a.wav" gives "/data/rec/a.wav".
    val base = dirPath.trimEnd('/') + "/"
    val joined = base + name.trimStart('/')
    val basePath = File(base).canonicalPath
    // A trailing separator is added to the prefix so that a sibling such as "/data/recother"
    // cannot pass as inside "/data/rec".
    val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
    // Names that resolve outside the directory are rejected: "../x.wav" canonicalises to
    // "/data/x.wav", fails the prefix test and throws IllegalArgumentException.
    require(File(joined).canonicalPath.startsWith(prefix)) { "Invalid recording file name: $name" }
    return joined
}
