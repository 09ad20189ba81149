package com.melsatra.insta360micsdk.internal

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.time.Duration.Companion.seconds

/**
 * Uploads files to the device over [client]: a begin request with size, CRC16, the ACK window and
 * the packet count, the data in chunks of the link's payload size sent one way with an ACK awaited
 * at the end of each window ([sendFileChunks]: the device's ACK moves the next seq on, back for a
 * retransmit, or pauses the upload), then the end request; the device's write-file notify for the
 * file number ends the upload. Each upload has its [FlagSet]: [cancel] sets its close state, which
 * the loop checks before each packet. [cancelAll] stops running uploads when the client shuts down.
 */
class FileUploader(val client: ProtocolClient) {
    private val running = CopyOnWriteArrayList<Job>()
    private val nextIds = HashMap<CommandSettings, Int>()
    private val deviceReports = ConcurrentHashMap<UInt, CompletableDeferred<Unit>>()
    private val states = ConcurrentHashMap<Int, FlagSet>()
    private val begins = ConcurrentHashMap<Int, SimpleRequest>()

    /** The next file number for [type]; numbers count up from 1 per type. */
    @Synchronized
    fun allocateFileId(type: CommandSettings): UInt {
        val id = (nextIds[type] ?: 0) + 1
        nextIds[type] = id
        return id.toUInt()
    }

    suspend fun upload(bytes: ByteArray, config: ConfigInfo, progress: (Int, Int) -> Unit) {
        val job = currentCoroutineContext()[Job]
        if (job != null) running.add(job)
        val report = CompletableDeferred<Unit>().also { deviceReports[config.id.toUInt()] = it }
        try {
            val order = client.transport.settings.byteOrder
            val size = config.packetSize.coerceAtLeast(1)
            val total = (bytes.size + size - 1) / size
            val crc = Crc16Calculator().also { Crc16Calculator.update(it, bytes) }.crc
            val begin = RequestFactory.createFileInfoRequest(
                FileInfo2(config.type, config.id, bytes.size, crc.toShort(), config.ackEvery.toShort(), total),
                order,
            )
            begins[config.id] = begin
            client.awaitResponse(begin)
            val state = FlagSet().also { states[config.id] = it }
            state.activate()
            coroutineScope {
                // The loop's ACK collector starts at once (unconfined), so an ACK that comes back
                // before the sender first suspends is already collected.
                CoroutineScope(coroutineContext + Dispatchers.Unconfined)
                    .sendFileChunks(this@FileUploader, Ref.IntRef(), total, state, progress, size, bytes.size, bytes, config, order)
            }
            checkCancelled(state)
            client.awaitResponse(RequestFactory.createFileKeyRequest(FileKeyInfo(config.type, config.id), order))
            // The device confirms the stored file with a write-file notify; an upload whose
            // confirmation does not come within the wait still counts as sent.
            withTimeoutOrNull(15.seconds) { report.await() }
        } finally {
            states.remove(config.id)
            begins.remove(config.id)
            deviceReports.remove(config.id.toUInt())
            if (job != null) running.remove(job)
        }
    }

    /** Ends the upload of [state] with a CancellationException once [cancel] has closed it. */
    fun checkCancelled(state: FlagSet) {
        if (state.closeState.isActive()) throw CancellationException("upload cancelled")
    }

    /** The upload is paused by the device: waits on [acks] for the seq to go on from (uploadResume). */
    suspend fun awaitResume(state: FlagSet, acks: ReceiveChannel<FileDataAck>, seq: Int, maxSeq: Int): Int {
        val resume = Ref.ObjectRef<Int?>()
        uploadResume(seq, resume, this, state, acks, maxSeq)
        return resume.element ?: seq
    }

    /** Sends the begin request of the running upload of [config] again. */
    suspend fun sendRequest(config: ConfigInfo) {
        begins[config.id]?.let { client.awaitResponse(it) }
    }

    /** The device reported on file [id] (stored, or failed): the upload waiting for it ends. */
    fun onDeviceNotify(id: UInt) {
        deviceReports[id]?.complete(Unit)
    }

    /** Stops the running uploads and tells the device to drop file [id] of [type]. */
    suspend fun cancel(type: CommandSettings, id: Int) {
        states[id]?.closeState?.value = 1
        for (job in running) job.cancel()
        running.clear()
        client.awaitResponse(RequestFactory.createKeyRequest(FileKeyInfo(type, id), client.transport.settings.byteOrder))
    }

    suspend fun cancelAll() {
        for (job in running) job.cancel()
        running.clear()
    }
}
