/*
 * Runs one offline download of a meeting file from the device, either fresh or resumed from a
 * saved sparse-parts store. A collector coroutine feeds device frames into an unbounded channel,
 * and START is sent only once that collector is listening. The START response sets the block count
 * and size, which are checked against any saved resume state. The data receiver, a watchdog and a
 * link-lost watcher then share one CompletableDeferred that ends the session. On the way out the
 * store's active flag is set from the CRC result, and every job is cancelled.
 */
package com.melsatra.insta360micsdk.internal

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.coroutineScope
import kotlin.jvm.internal.Ref

/**
 * Downloads a meeting file block by block, resuming from [localState] when one is present.
 */
internal class ResumeTransferCoroutine(
    private val hub: SdkCodec,
    private val deviceRequest: FileProcV2StartReq,
    private val transferSpec: ByteOrder2,
    private val fileId: MeetingFileId,
    private val localState: ResumeContext?,
    private val resumeStore: SparsePartsStore,
    private val metrics: (committedBlocks: Int, totalBlocks: Int, blockSize: Int, totalSize: Long) -> Unit
) {

    /**
     * Every path out of this method either returns a DownloadResult or throws. A START failure, an
     * interruption without a verified file, or a blockSize mismatch with the saved state all
     * throw.
     */
    suspend fun run(scope: CoroutineScope): DownloadResult {
        // The channel is unlimited, so the collector never suspends while handing frames to the
        // receiver.
        val channel = Channel<Frame>(Channel.UNLIMITED)
        val ready = CompletableDeferred<Unit>()
        val collector = scope.launch {
            meetingFlowCollector(hub, ready, channel)
        }
        // Wait until the packet collector is listening before sending START.
        ready.await()

        val resp = try {
            // The response is cast to FileProcV2StartRsp, so any other response type throws
            // ClassCastException, which the catch below turns into an abort.
            hub.client.awaitResponse(CommandRequests.buildUploadRequest(deviceRequest, transferSpec)) as FileProcV2StartRsp
        } catch (e: Throwable) {
            // A device status error needs no abort; anything else tells the device to stop.
            if (!(e is CommandException && e.resultKind == ResultKind.Status) && e !is DeviceStatusException) {
                hub.sendAbort(fileId, AbortReason.Unknown, transferSpec)
            }
            throw e
        }

        logTagged("ACCESSORY_SDK", "meeting START_RSP: totalBlocks=${resp.totalBlocks} blockSize=${resp.actualBlockSize} totalSize=${resp.totalSize} crc16=${resp.crc16}")
        // The block count and block size are narrowed to Int and used for the store layout, the
        // sequence bounds and the metrics.
        val blockCount = resp.totalBlocks.toInt()
        val blockSize = resp.actualBlockSize.toInt()

        // 虚拟文件断点参数：本地有续传状态时强校，dev 的 blockSize 与记录不等 -> 抗议（拒绝）。
        localState?.let {
            // Resumed blocks were stored with the saved block size, so they can only be reused
            // when the device reports the same size.
            if (resp.actualBlockSize != it.resumeBlockSize) {
                throw IllegalArgumentException(
                    "resume aborted: dev blockSize=${resp.actualBlockSize} != local ${it.resumeBlockSize}"
                )
            }
        }

        // 记录/刷新续传参数（首次下载写入；续传时幂等覆写）
        resumeStore.open(blockCount, blockSize)
        // The store keeps the device's totalSize as the final target size.
        resumeStore.finalizedTargetSize = resp.totalSize

        // With zero or negative blocks there is nothing to receive, so END Ok is sent straight
        // away and the store is marked active.
        if (blockCount <= 0) {
            collector.cancel()
            logTagged("ACCESSORY_SDK", "meeting END send: fileId=$fileId reason=Ok (empty file)")
            hub.client.awaitResponse(CommandRequests.buildEndRequest(FileProcV2EndReq(fileId, EndReason.Ok), transferSpec))
            resumeStore.setActive(true)
            return DownloadResult(true, resp)
        }

        // Every block is already stored locally: only verify and finalize.
        if (localState != null && !localState.retransFromZero && resumeStore.receivedCount >= blockCount) {
            collector.cancel()
            logTagged("ACCESSORY_SDK", "resume fast-path: store full ${resumeStore.receivedCount}/$blockCount (startSeq=${localState.resumeStartSeq}), verify-and-finalize only")
            val verified = CompletableDeferred<DownloadResult>()
            // finalizeDownload completes verified with the result of checking the stored blocks
            // against resp.
            hub.finalizeDownload(resumeStore, resp, fileId, transferSpec, verified, null)
            val result = try {
                verified.await()
            } catch (e: Throwable) {
                // runCatching keeps a failure in setActive from hiding the original error.
                runCatching { resumeStore.setActive(false) }
                if (e is CancellationException) throw e
                throw IllegalArgumentException("resume fast-path finalize failed: ${e.message}", e)
            }
            resumeStore.setActive(result.crcMatched)
            if (!result.crcMatched) {
                throw IllegalArgumentException("resume fast-path CRC mismatch: expect=${resp.crc16}; retry from scratch")
            }
            return result
        }

        // For example, resumeStartSeq=40 without retransFromZero gives firstSeq=40 and lastSeq=39.
        // With retransFromZero, firstSeq is 0 but lastSeq is still 39.
        val fromScratch = localState != null && localState.retransFromZero
        val startSeq = localState?.resumeStartSeq ?: 0
        val firstSeq = if (fromScratch) 0 else startSeq
        // IntRef holders let the receiver and the retransmit callback share and update the same
        // counters.
        val committed = Ref.IntRef().apply { element = resumeStore.receivedCount }
        val lastSeq = Ref.IntRef().apply { element = startSeq - 1 }
        // Sequence numbers left pending from an earlier session are cleared before this one
        // starts.
        hub.pendingSeqs.clear()
        // The first metrics call reports the blocks already in the store before any new data
        // arrives.
        metrics(committed.element, blockCount, blockSize, resp.totalSize.toLong())

        val done = CompletableDeferred<DownloadResult>()
        // The watchdog is given the hub's tick and timeout values and two callbacks: one runs
        // retransmitRequestCoroutine from firstSeq, the other runs watchdogTimeoutCoroutine, which
        // can complete done.
        val receiver = ActivityWatchdog(
            hub.watchdogTickMs,
            hub.watchdogTimeoutMs,
            { retransmitRequestCoroutine(hub, resumeStore, firstSeq, blockCount, transferSpec, lastSeq) },
            { watchdogTimeoutCoroutine(hub, fileId, transferSpec, done) }
        )
        val progressJob = scope.launch {
            // The link-lost watcher is also given done, so it can end the session.
            meetingLinkLostWatcher(hub, done)
        }
        val worker = scope.launch {
            meetingDataReceiver(
                this, receiver, localState != null, committed, blockCount, hub, resumeStore, resp, fileId, transferSpec,
                done, CrcBlockTracker("offline"), firstSeq, lastSeq, channel, metrics, blockSize
            )
        }

        try {
            val result = done.await()
            // The store stays active only if the CRC matched.
            resumeStore.setActive(result.crcMatched)
            return result
        } catch (e: Throwable) {
            worker.cancel()
            // The join runs under NonCancellable so the worker has fully stopped before done is
            // checked, even while this coroutine is being cancelled.
            withContext(NonCancellable) { worker.join() }
            // The worker may have finished the file just before the interruption.
            val finished = if (done.isCompleted) withContext(NonCancellable) { done.await() } else null
            // Without a completed, CRC-matched result, the store is deactivated, the device is
            // sent an abort and the error is rethrown.
            if (finished == null || !finished.crcMatched) {
                runCatching { resumeStore.setActive(false) }.exceptionOrNull()?.let {
                    logTagged("ACCESSORY_SDK", "partsStore.close threw: $it")
                }
                hub.sendAbort(fileId, AbortReason.Unknown, transferSpec)
                throw e
            }
            logTagged("ACCESSORY_SDK", "meeting finalized before interrupt, keep file: fileId=$fileId cause=$e")
            runCatching { resumeStore.setActive(true) }.exceptionOrNull()?.let {
                logTagged("ACCESSORY_SDK", "partsStore.close threw: $it")
            }
            // Cancellation still propagates even when the file is kept. Any other error is
            // swallowed and the finished result is returned.
            if (e is CancellationException) throw e
            return finished
        } finally {
            // This cleanup runs on every exit, including the normal return.
            worker.cancel()
            progressJob.cancel()
            receiver.cancelJob()
            collector.cancel()
            channel.close()
        }
    }
}

/** One offline download session of [addr]: START from [resumeContext], the blocks into [sparseStore], then the checks and END. */
internal suspend fun downloadFileWithSession(
    transport: SdkCodec, startReq: FileProcV2StartReq, key: ByteOrder2, addr: MeetingFileId, resumeContext: ResumeContext?,
    sparseStore: SparsePartsStore, callback: (Int, Int, Int, Long) -> Unit,
): DownloadResult = coroutineScope {
    // coroutineScope makes the launched jobs children of this call, so it returns only after they
    // finish, which happens once run cancels them.
    ResumeTransferCoroutine(transport, startReq, key, addr, resumeContext, sparseStore, callback).run(this)
}
