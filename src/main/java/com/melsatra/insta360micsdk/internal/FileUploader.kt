package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.time.Duration.Companion.seconds

/**
 * Uploads files to the device over [client]: a begin request with size, CRC16 and packet counts,
 * the data in chunks of the link's payload size (each answered by an ACK), then the end request;
 * the device's write-file notify for the file number ends the upload. [cancelAll] stops running
 * uploads when the client shuts down.
 */
class FileUploader(val client: ProtocolClient) {
    private val running = CopyOnWriteArrayList<Job>()
    private val nextIds = HashMap<CommandSettings, Int>()
    private val deviceReports = ConcurrentHashMap<UInt, CompletableDeferred<Unit>>()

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
            client.awaitResponse(
                RequestFactory.createFileInfoRequest(
                    FileInfo2(config.type, config.id, bytes.size, crc.toShort(), config.ackEvery.toShort(), total),
                    order,
                ),
            )
            for (seq in 0 until total) {
                val part = bytes.copyOfRange(seq * size, minOf(bytes.size, (seq + 1) * size))
                val partCrc = Crc16Calculator().also { Crc16Calculator.update(it, part) }.crc
                client.awaitResponse(RequestFactory.createDataRequest(FileChunk(seq.toUInt(), part, partCrc.toUShort()), order))
                progress(seq + 1, total)
            }
            client.awaitResponse(RequestFactory.createFileKeyRequest(FileKeyInfo(config.type, config.id), order))
            // The device confirms the stored file with a write-file notify; an upload whose
            // confirmation does not come within the wait still counts as sent.
            withTimeoutOrNull(15.seconds) { report.await() }
        } finally {
            deviceReports.remove(config.id.toUInt())
            if (job != null) running.remove(job)
        }
    }

    /** The device reported on file [id] (stored, or failed): the upload waiting for it ends. */
    fun onDeviceNotify(id: UInt) {
        deviceReports[id]?.complete(Unit)
    }

    /** Stops the running uploads and tells the device to drop file [id] of [type]. */
    suspend fun cancel(type: CommandSettings, id: Int) {
        for (job in running) job.cancel()
        running.clear()
        client.awaitResponse(RequestFactory.createKeyRequest(FileKeyInfo(type, id), client.transport.settings.byteOrder))
    }

    suspend fun cancelAll() {
        for (job in running) job.cancel()
        running.clear()
    }
}
