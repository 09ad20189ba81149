/*
 * Sends the meeting-recording file commands to the accessory through a ProtocolClient and waits
 * for the replies. It covers stopping or aborting a live recording, listing files, fetching one
 * file's details, asking for missing parts again, finishing a download and deleting files. A
 * private seq counter is shared: stopRealTime and sendRetransRanges each increment it before
 * building their request, and sendRetransRanges also refills pendingSeqs with the part numbers it
 * just asked for. finalizeDownload reads the SparsePartsStore in order, checks size and CRC16,
 * sends END and completes the caller's CompletableDeferred. The two download entry points run
 * their work inside arbiter.runWithPriority under an offline or a real-time handle.
 */
package com.melsatra.insta360micsdk.internal

import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashSet
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * 会议文件传输服务（异步挂起 API）。
 *
 * 提供：
 *  - 实时录音停止 / 异常结束 / 中止
 *  - 会议文件列表
 *  - 单文件详情与实时会议文件详情
 *  - 缺失 part 的 RETRANS 请求（区间 RANGE 或枚举）
 *  - 下载收尾：大小与 CRC16 校验后发送 END
 *  - 会议文件删除（按 MTU 分批顺序发送）
 *  - 离线 / 实时下载会话
 */
internal class MeetingFileSender(
    internal val client: ProtocolClient,
    private val arbiter: Arbiter,
) {
    /**
     * One 300 ms value backs both watchdogTickMs and intervalMs.
     */
    private val shortDelayMs = 300L

    /** The download watchdog's tick: no DATA for this long asks for the missing parts again. */
    internal val watchdogTickMs get() = shortDelayMs
    /**
     * 20 s, exposed only as watchdogTimeoutMs.
     */
    private val callTimeoutMs = 20_000L

    /** No DATA for this long ends a download (the watchdog's give-up time). */
    internal val watchdogTimeoutMs get() = callTimeoutMs

    /** 枚举重传单次最多携带的 part 数。 */
    private val maxEnumCount = 8
    /**
     * With 1 attempt, the repeat loop in sendRetransRanges sends once and never reaches the
     * retransRetryDelayMs wait.
     */
    private val maxRetransAttempts = 1

    /** 两次 RETRANS 发送尝试之间的间隔。 */
    private val retransRetryDelayMs = 200L
    /**
     * 60 s, exposed only as idleTimeoutMs.
     */
    private val longTimeoutMs = 60_000L

    /** The real-time session's watchdog: its tick, and how long without LIVE/END ends the session. */
    internal val intervalMs get() = shortDelayMs
    internal val idleTimeoutMs get() = longTimeoutMs

    /** 连续缺失 part 数达到该值时改用区间 RANGE 请求。 */
    private val rangeThreshold = 9

    /**
     * Incremented with ++ before each END from stopRealTime and each RETRANS, so a Short past
     * 32767 wraps to -32768.
     */
    private var seq: Short = 0

    /** 最近一次 RETRANS 请求所覆盖的 part 序号，每次发请求前重新填入。 */
    internal val pendingSeqs: LinkedHashSet<Int> = LinkedHashSet()

    // =====================================================================
    // 1) 实时录音停止
    // =====================================================================

    /** 异常结束实时录音：记录原因后在 IO 线程发送停止。 */
    suspend fun stopRealTimeAbnormal(fileId: MeetingFileId, reason: String, cause: Throwable) {
        // The reason and cause only reach the log; the request sent is always an ABORT with
        // AbortReason.Unknown, and seq is not touched.
        logTagged(
            TAG,
            "realtime stop send (abnormal end, $reason): fileId=${fileId.fileId} cause=$cause",
        )
        withContext(Dispatchers.IO) {
            // Any failure of the send is dropped here without a log line, unlike sendAbort.
            runCatching {
                client.awaitResponse(
                    CommandRequests.buildAbortRequest(
                        FileProcV2Abort(fileId, AbortReason.Unknown),
                        client.transport.config.byteOrder,
                    ),
                )
            }
        }
    }

    /** App 主动停止实时录音；每次发送占用一个新的 seq，发送失败只记日志。 */
    suspend fun stopRealTime(fileId: MeetingFileId, reason: EndReason) {
        val byteOrder = client.transport.config.byteOrder
        logTagged(TAG, "realtime stop (App主动停): fileId=${fileId.fileId} reason=$reason")
        // The counter is bumped before the request is built, so this END carries the new value.
        seq++
        runCatching {
            client.awaitResponse(CommandRequests.buildEndRequestWithPrefix(FileProcV2EndReq(fileId, reason), byteOrder, seq))
        }
            .onSuccess { logTagged(TAG, "realtime stop ok: fileId=${fileId.fileId}") }
            .onFailure { logTagged(TAG, "stopRealTime send failed: $it") }
    }

    /** 发送 ABORT；发送失败只记日志。 */
    suspend fun sendAbort(fileId: MeetingFileId, action: AbortReason, byteOrder: ByteOrder2) {
        // A failed send never reaches the caller; only its exception text is logged.
        runCatching {
            client.awaitResponse(CommandRequests.buildAbortRequest(FileProcV2Abort(fileId, action), byteOrder))
        }.exceptionOrNull()?.let { logTagged(TAG, "ABORT send failed: $it") }
    }

    /** 超时后在 IO 线程发送 END。 */
    suspend fun sendTimeoutEnd(fileId: MeetingFileId, byteOrder: ByteOrder2) {
        logTagged(TAG, "meeting END send: fileId=$fileId reason=Timeout")
        withContext(Dispatchers.IO) {
            // The block's value is a Result, and getOrThrow rethrows its failure to the caller,
            // unlike the other stop and abort sends here.
            TimeoutSendSuspend(this@MeetingFileSender, fileId, byteOrder).invoke(this)
        }.getOrThrow()
    }

    // =====================================================================
    // 2) 查询会议文件列表
    // =====================================================================

    /** 查询会议文件列表。 */
    suspend fun listMeetingFiles(
        request: MeetingFileListRequest,
        onPageReceived: (List<MeetingFileItem>, Int) -> Unit = { _, _ -> },
    ): List<MeetingFileItem> {
        val byteOrder = client.transport.config.byteOrder
        // The msgId is taken once and goes into the single LIST request below.
        val msgId = client.nextMsgId()
        logTagged(
            TAG,
            "meeting LIST request: type=${request.reqListType} startTime=${0uL} offset=${0.toUShort()} maxCount=${0.toUShort()} msgId=$msgId",
        )
        return coroutineScope {
            // Items are keyed by absolute list position (page offset plus index), so toSortedMap
            // returns them in device order; a page at offset 20 with 3 items fills keys 20, 21 and
            // 22.
            val items = HashMap<Int, MeetingFileItem>()
            // Only the first page is awaited here, so the list can be shorter than the device's
            // totalCount.
            val page: MeetingFileListPage =
                client.request(CommandRequests.buildMeetingFileList(request, byteOrder, msgId)).await()
            mapPages(page, items)
            val list = items.toSortedMap().values.toList()
            // The callback receives the sorted items and the device-reported total, which can be
            // larger than the list's size.
            onPageReceived(list, page.totalCount.toInt())
            list
        }
    }

    internal companion object {
        private const val TAG = "ACCESSORY_SDK"

        /** 记录一页列表，并按 offset 起的下标把条目放入 [items]。 */
        fun mapPages(
            page: MeetingFileListPage,
            items: HashMap<Int, MeetingFileItem>,
        ) {
            logTagged(
                TAG,
                "meeting LIST page: total=${page.totalCount} offset=${page.offset} count=${page.itemCount} items=${page.items.joinToString { itemLabel(it as MeetingFileItem) }}",
            )
            // A position already present is overwritten by the later page; an item that is not a
            // MeetingFileItem makes the cast throw ClassCastException.
            page.items.forEachIndexed { i, item -> items[page.offset.toInt() + i] = item as MeetingFileItem }
        }

        /**
         * A short text form of an item, used only in the page log.
         */
        fun itemLabel(item: MeetingFileItem): CharSequence =
            "fileTime=${item.fileTime},dur=${item.fileDuration},frag=${item.fileFragment}"
    }

    /**
     * The whole meeting-file list: the first page answers the request, the device pushes the
     * others; pages are merged by position until the total is reached (30 s at most).
     */
    suspend fun listFiles(
        request: MeetingFileListRequest,
        onPage: List<MeetingFileItem>.(Int) -> Unit = {},
    ): List<MeetingFileItem> =
        coroutineScope(MeetingListFetcher(this, request, client.transport.config.byteOrder, client.nextMsgId(), onPage))

    // =====================================================================
    // 3) 查询单个会议文件详情（GET_MEETING_REC_INFO）
    // =====================================================================

    /** 查询单个会议文件详情（GET_MEETING_REC_INFO）。 */
    suspend fun fetchMeetingFileInfo(item: MeetingFileItem): MeetingFileInfo {
        // deviceHandle here holds the transport's byte order, the value the request builder takes.
        val deviceHandle = client.transport.config.byteOrder
        logTagged(
            TAG,
            "meeting INFO request: fileTime=${item.fileTime} duration=${item.fileDuration} fragment=${item.fileFragment}",
        )
        val info: MeetingFileInfo = client
            .request(CommandRequests.buildMeetingFileItemRequest(item, deviceHandle))
            .await()
        logTagged(
            TAG,
            "meeting INFO response: name=${info.name} fileId=${info.fileId} format=${info.fileFormat} encrypted=${info.fileEncrypted} duration=${info.fileDuration}",
        )
        return info
    }

    // =====================================================================
    // 4) 请求重传缺失 part（RETRANS）
    // =====================================================================

    /**
     * 对 [missingStartSeq] 起、不超过 `min(limit, totalParts)` 的缺失 part 发一次 RETRANS。
     *
     * 缺失区间长度达到 [rangeThreshold] 时发区间 RANGE，否则发最多 [maxEnumCount] 个序号的枚举请求。
     * 按 [maxRetransAttempts] 次数发送，发送失败只记日志，两次尝试之间等待 [retransRetryDelayMs]。
     */
    suspend fun sendRetransRanges(
        store: SparsePartsStore,
        missingStartSeq: Int,
        totalParts: Int,
        deviceHandle: ByteOrder2,
        limit: Int,
    ) {
        // The ceiling is the smaller of limit and totalParts: limit 50 with 40 parts gives 40, and
        // a start seq of 40 or more then returns without sending.
        val maxEndSeq = if (limit > totalParts) totalParts else limit
        if (maxEndSeq <= missingStartSeq) return

        // No missing run from the start seq means no request, and seq stays unchanged.
        val range = store.findContiguousRange(missingStartSeq, maxEndSeq) ?: return
        val rangeEndSeq = range.last

        val rangeStartSeq = range.first
        // Bounds are inclusive: a run 10..18 gives length 9, which meets rangeThreshold and is
        // sent as a RANGE.
        val rangeLen = rangeEndSeq - rangeStartSeq + 1

        // 每条 RETRANS 命令占用一个新的 seq。
        seq++
        val label: String
        val msg: MessageBody
        if (rangeLen >= rangeThreshold) {
            // pendingSeqs is cleared right before each refill, so it only ever holds the seqs of
            // the latest request.
            pendingSeqs.clear()
            pendingSeqs.addAll(range)
            msg = RetransmitRange(rangeStartSeq, rangeLen, seq)
            label = "RANGE [${rangeStartSeq},${rangeEndSeq}] len=$rangeLen"
        } else {
            // A shorter run, such as 10..14, is sent as a list of at most maxEnumCount missing
            // seqs taken from the store.
            val indices = store.getMissingSeqs(missingStartSeq, maxEndSeq, maxEnumCount)
            // seq was already incremented, so an empty list still uses one counter value although
            // nothing is sent.
            if (indices.isEmpty()) return
            pendingSeqs.clear()
            pendingSeqs.addAll(indices)
            // The part numbers are sent as UInt values in an ArrayList.
            msg = FileProcV2RetransReq(ArrayList(indices.map { it.toUInt() }), seq)
            label = "ENUM seq=$indices (max=$maxEnumCount)"
        }
        logTagged(TAG, "meeting RETRANS $label startSeq=$missingStartSeq ceiling=$maxEndSeq total=$totalParts")

        // The envelope is built once and reused, so every attempt carries the same seq and part
        // set.
        val envelope = CommandRequests.buildMessageRequest(msg, deviceHandle)

        // Guarantees at least one send even if maxRetransAttempts were 0.
        val attempts = maxRetransAttempts.coerceAtLeast(1)
        repeat(attempts) { i ->
            val attempt = i + 1
            logTagged(TAG, "meeting RETRANS send attempt=$attempt/$attempts: $label")
            // Each attempt sends whatever the previous one returned; a failure is only logged.
            runCatching { client.awaitResponse(envelope) }
                .onFailure { logTagged(TAG, "RETRANS send failed attempt=$attempt/$attempts: $it") }
            // The wait happens only between attempts, never after the last.
            if (attempt < attempts) delay(retransRetryDelayMs)
        }
    }

    // =====================================================================
    // 5) 下载收尾：完整性与 CRC 校验后发送 END
    // =====================================================================

    /**
     * 校验所有 part 已收齐、拼装后大小与 [startRsp] 一致，再比较 CRC16 并发送 END。
     *
     * 缺 part、拼装出错或大小不符时以异常结束 [completable]；否则无论 END 是否发送成功，
     * 都以 CRC 是否一致完成 [completable]。
     */
    suspend fun finalizeDownload(
        sparseStore: SparsePartsStore,
        startRsp: FileProcV2StartRsp,
        fileId: MeetingFileId,
        deviceHandle: ByteOrder2,
        completable: CompletableDeferred<DownloadResult>,
        crcTracker: CrcBlockTracker?,
    ) {
        val totalParts = startRsp.totalBlocks
        // With 100 blocks and 97 received, missing is 3 and the download fails before anything is
        // read.
        val missing = totalParts - sparseStore.receivedCount
        if (missing > 0) {
            logTagged(TAG, "[CRC-FILE] finalize failed: incomplete missing=$missing/$totalParts")
            completable.completeExceptionally(IllegalStateException("incomplete: missing=$missing/$totalParts"))
            return
        }
        val crcCalc = Crc16Calculator()
        var actualSize = 0L
        val expectSize = startRsp.totalSize
        // assemble hands each chunk to the callback in order, which feeds the CRC and adds to
        // actualSize; any exception it throws fails the download instead of sending END.
        runCatching {
            // 按顺序读出全部数据，同时计算 CRC 与总长度。
            sparseStore.assemble({ bytes ->
                Crc16Calculator.update(crcCalc, bytes)
                actualSize += bytes.size
            }, expectSize)
        }.exceptionOrNull()?.let { e ->
            logTagged(TAG, "[CRC-FILE] finalize failed: assemble error $e")
            completable.completeExceptionally(e)
            return
        }

        // The summed chunk length must equal startRsp.totalSize exactly, or the download fails
        // with no END sent.
        if (actualSize != expectSize) {
            logTagged(TAG, "[CRC-FILE] finalize failed: size mismatch expect=${expectSize} actual=${actualSize}")
            completable.completeExceptionally(IllegalStateException("size mismatch: expect=${expectSize} actual=${actualSize}"))
            return
        }

        // Both values are cut to UShort, so only their low 16 bits are compared.
        val actualCrc = crcCalc.crc.toUShort()
        val expectCrc = startRsp.crc16.toUShort()
        val crcMatch = actualCrc == expectCrc
        val status = if (crcMatch) "ok" else "mismatch"
        // Without a crcTracker the diagnostic text marks the download as fast-path with no
        // per-block CRC data.
        val diag = crcTracker?.describe() ?: "block=n/a(fast-path)"
        val markerNote = if (crcMatch) {
            ""
        } else {
            " " + (crcTracker?.explainReason() ?: "reason=fast-path无块级CRC计量")
        }
        logTagged(
            TAG,
            "[CRC-FILE] $status name=${fileId.name} expect=$expectCrc actual=$actualCrc algo=CRC16/CCITT size=$actualSize blocks=$totalParts $diag$markerNote",
        )
        // A CRC match ends with Ok; a mismatch ends with RetransExhausted.
        val reason = if (crcMatch) EndReason.Ok else EndReason.RetransExhausted
        logTagged(
            TAG,
            "meeting END send: fileId=$fileId reason=$reason crcMatch=$crcMatch expect=${startRsp.crc16.toUShort()} actual=$actualCrc",
        )
        // A failed END is only logged; the caller still gets the CRC result.
        runCatching {
            client.request(CommandRequests.buildEndRequest(FileProcV2EndReq(fileId, reason), deviceHandle)).await<Any?>()
        }.exceptionOrNull()?.let { logTagged(TAG, "END failed: $it") }
        // Each return path above completes completable once, either with an exception or with this
        // result.
        completable.complete(DownloadResult(crcMatch, startRsp))
    }

    // =====================================================================
    // 6) 删除会议文件
    // =====================================================================

    /**
     * 删除会议文件：按 MTU 可容纳的条目数分批，逐批发送并等待应答。
     */
    suspend fun deleteFiles(
        list: List<MeetingDelItem>,
        listType: MeetingListType,
    ) {
        // An empty list returns without sending anything.
        if (list.isEmpty()) return
        val device = client.transport
        val deviceHandle = device.config.byteOrder
        // 每条 6 字节，扣除 3 字节头部。
        val batchSize = ((device.config.payloadLength - 3) / 6).coerceAtLeast(1)
        val batches = list.chunked(batchSize)
        for (batch in batches) {
            logTagged(TAG, "meeting DEL request: count=${batch.size}, listType=$listType")
            // Batches go one at a time; a failed request throws, leaving later batches unsent
            // while earlier ones were already sent.
            client.request(CommandRequests.buildDeleteRequest(DelFileListReq(batch, listType), deviceHandle)).await<Any?>()
        }
    }

    // =====================================================================
    // 7) 查询实时会议文件详情
    // =====================================================================

    /** 查询实时会议文件详情。 */
    suspend fun fetchRealTimeInfo(): RealTimeMeetingFileInfo {
        // The request carries no arguments beyond byte order, and its reply is read as
        // RealTimeMeetingFileInfo.
        val info: RealTimeMeetingFileInfo = client
            .request(CommandRequests.buildEmptyRequest(client.transport.config.byteOrder))
            .await()
        logTagged(
            TAG,
            "realtime INFO: name=${info.info.name} fileId=${info.info.fileId} fileTime=${info.fileItem.fileTime} duration=${info.info.fileDuration}",
        )
        return info
    }

    // =====================================================================
    // 8) 下载会话
    // =====================================================================

    /** 离线会议文件下载，在 [TransferMode.Offline] 会话中执行。 */
    suspend fun downloadOffline(
        info: MeetingFileInfo,
        store: SparsePartsStore,
        task: OfflineDownloadTask,
        onProgress: (Int, Int, Int, Long) -> Unit,
    ) = arbiter.runWithPriority(DeviceHandle.Offline, "offline") {
        // The task receives this sender and runs only once the arbiter grants the offline handle.
        task.run(this@MeetingFileSender, info, store, onProgress)
    }

    /** An offline download from [resumeContext] (null: from the start) in the offline session. */
    suspend fun resumeTransfer(
        info: MeetingFileInfo,
        store: SparsePartsStore,
        resumeContext: ResumeContext?,
        onProgress: (Int, Int, Int, Long) -> Unit,
    ): DownloadResult = downloadOffline(info, store, { sender, i, s, p -> downloadStarter(sender, i, resumeContext, s, p) }, onProgress)

    /** 实时录音下载，在 [TransferMode.RealTime] 会话中执行。 */
    suspend fun downloadRealTime(
        info: MeetingFileInfo,
        onData: (Int, ByteArray, Int) -> Unit,
        onProgress: (Int, Int) -> Unit,
        onFinished: () -> Unit,
    ) = arbiter.runWithPriority(DeviceHandle.RealTime, "realtime") {
        // A new RealTimeTransfer is made for each call and runs once the arbiter grants the
        // real-time handle.
        RealTimeTransfer(this@MeetingFileSender, info).run(onData, onProgress, onFinished)
    }
}
