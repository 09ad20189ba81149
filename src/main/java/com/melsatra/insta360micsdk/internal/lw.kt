package com.melsatra.insta360micsdk.internal

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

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

    suspend fun run(scope: CoroutineScope): DownloadResult {
        val channel = Channel<Data3>(Channel.UNLIMITED)
        val ready = CompletableDeferred<Unit>()
        val collector = scope.launch {
            hub.collectDataPackets(channel, ready)
        }
        // Wait until the packet collector is listening before sending START.
        ready.await()

        val resp = try {
            hub.channel.execute(CommandRequests.buildStartRequest(deviceRequest, transferSpec)).await() as FileProcV2StartRsp
        } catch (e: Throwable) {
            // A device status error needs no abort; anything else tells the device to stop.
            if (!(e is CommandException && e.source == ErrorSource.Status)) {
                // Rethrow after the optional abort so the caller still sees the original failure.
                hub.sendAbort(fileId, transferSpec)
            }
            throw e
        }

        logTagged("ACCESSORY_SDK", "meeting START_RSP: totalBlocks=${resp.totalBlocks} blockSize=${resp.actualBlockSize} totalSize=${resp.totalSize} crc16=${resp.crc16}")
        val blockCount = resp.totalBlocks.toInt()
        val blockSize = resp.actualBlockSize.toInt()

        // 虚拟文件断点参数：本地有续传状态时强校，dev 的 blockSize 与记录不等 -> 抗议（拒绝）。
        localState?.let {
            // A resumed store is laid out in the recorded block size, so a device reporting a
            // different size cannot extend it.
            if (resp.actualBlockSize != it.resumeBlockSize) {
                throw IllegalArgumentException(
                    "resume aborted: dev blockSize=${resp.actualBlockSize} != local ${it.resumeBlockSize}"
                )
            }
        }

        // 记录/刷新续传参数（首次下载写入；续传时幂等覆写）
        resumeStore.saveBlockSize(blockCount, blockSize)
        resumeStore.expectedSize = resp.totalSize

        // Zero (or negative) blocks means an empty file: END is sent with Ok immediately and the
        // store is marked complete.
        if (blockCount <= 0) {
            collector.cancel()
            logTagged("ACCESSORY_SDK", "meeting END send: fileId=$fileId reason=Ok (empty file)")
            hub.channel.execute(CommandRequests.buildEndRequest(FileProcV2EndReq(fileId, EndReason.Ok), transferSpec)).await()
            resumeStore.setActive(true)
            return DownloadResult(true, resp)
        }

        // Every block is already stored locally: only verify and finalize.
        if (localState != null && !localState.fromScratch && resumeStore.storedBlocks >= blockCount) {
            collector.cancel()
            logTagged("ACCESSORY_SDK", "resume fast-path: store full ${resumeStore.storedBlocks}/$blockCount (startSeq=${localState.startSeq}), verify-and-finalize only")
            val verified = CompletableDeferred<DownloadResult>()
            hub.finalizeTransfer(resumeStore, resp, fileId, transferSpec, verified, null)
            val result = try {
                verified.await()
            } catch (e: Throwable) {
                runCatching { resumeStore.setActive(false) }
                // Cancellation passes through unchanged; other failures are wrapped so the caller
                // sees a resume-specific message.
                if (e is CancellationException) throw e
                throw IllegalArgumentException("resume fast-path finalize failed: ${e.message}", e)
            }
            // A CRC mismatch leaves the store inactive and throws, so the next attempt has to
            // start from scratch.
            resumeStore.setActive(result.completed)
            if (!result.completed) {
                throw IllegalArgumentException("resume fast-path CRC mismatch: expect=${resp.crc16}; retry from scratch")
            }
            return result
        }

        // A resume state marked fromScratch restarts at sequence 0, but lastSeq still derives from
        // startSeq; with no local state both are 0 and lastSeq is -1.
        val fromScratch = localState != null && localState.fromScratch
        val startSeq = localState?.startSeq?.toInt() ?: 0
        val firstSeq = if (fromScratch) 0 else startSeq
        var committed = resumeStore.storedBlocks
        var lastSeq = startSeq - 1
        hub.receivedBlocks.clear()
        metrics(committed, blockCount, blockSize, resp.totalSize.toLong())

        val done = CompletableDeferred<DownloadResult>()
        val keepAlive = KeepAlive("offline")
        val receiver = PacketReceiver(
            hub.notifications,
            hub.credits,
            { hub.requestMissing(resumeStore, firstSeq, blockCount, transferSpec, lastSeq) },
            { hub.onStreamEnd(fileId, transferSpec, done) }
        )
        val progressJob = scope.launch {
            hub.watchTransfer(done)
        }
        val worker = scope.launch {
            hub.writeBlocks(
                receiver, fromScratch, committed, blockCount, resumeStore, resp, fileId, transferSpec,
                done, keepAlive, firstSeq, lastSeq, channel, metrics, blockSize
            ) { seq ->
                lastSeq = seq
                committed++
            }
        }

        try {
            val result = done.await()
            resumeStore.setActive(result.completed)
            return result
        } catch (e: Throwable) {
            worker.cancel()
            // Join under NonCancellable so the worker has really stopped touching the store before
            // its active state is changed, even while this coroutine is being cancelled.
            withContext(NonCancellable) { worker.join() }
            // The worker may have finished the file just before the interruption.
            val finished = if (done.isCompleted) withContext(NonCancellable) { done.await() } else null
            // Keep the downloaded file only when the worker had already completed the transfer
            // successfully; otherwise mark the store inactive, tell the device to abort, and
            // rethrow.
            if (finished == null || !finished.completed) {
                runCatching { resumeStore.setActive(false) }.exceptionOrNull()?.let {
                    logTagged("ACCESSORY_SDK", "partsStore.close threw: $it")
                }
                hub.sendAbort(fileId, transferSpec)
                throw e
            }
            logTagged("ACCESSORY_SDK", "meeting finalized before interrupt, keep file: fileId=$fileId cause=$e")
            runCatching { resumeStore.setActive(true) }.exceptionOrNull()?.let {
                logTagged("ACCESSORY_SDK", "partsStore.close threw: $it")
            }
            // Cancellation is rethrown even after a successful finish so the caller's scope still
            // sees it; any other error is swallowed and the finished result returned.
            if (e is CancellationException) throw e
            return finished
        } finally {
            // Cleanup runs on every exit path, including the return of a finished file after an
            // interruption.
            keepAlive.release()
            worker.cancel()
            progressJob.cancel()
            receiver.stop()
            collector.cancel()
            channel.close()
        }
    }
}
