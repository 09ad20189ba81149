/*
 * Sends a byte array to the device in numbered chunks, each carrying a CRC16. A counter shared
 * with the caller tracks progress, and both the sender and device acks move it. Before each chunk,
 * acks are polled from a channel without blocking, so a late reply can rewind or advance the
 * counter, or pause sending. Every ackEvery-th chunk and the last chunk wait up to 15 seconds for
 * an ack; the other chunks are sent one-way.
 */
package com.melsatra.insta360micsdk.internal

import kotlin.jvm.internal.Ref
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.produceIn

internal suspend fun CoroutineScope.sendFileChunks(
    uploader: FileUploader,
    progresser: Ref.IntRef,
    maxSeq: Int,
    uploaderState: FlagSet,
    progressCallback: Function2<Int, Int, Unit>,
    position: Int,
    fileLength: Int,
    uploadFilePath: ByteArray,
    config: ConfigInfo,
    order: ByteOrder2
) {
    // The ack flow becomes a channel owned by this scope so it can be both polled and awaited. The
    // finally block cancels it, so collection stops on return, timeout or exception.
    val ackChannel = uploader.client.getAckFlow().produceIn(this)

    try {
        while (progresser.element < maxSeq) {
            uploader.checkCancelled(uploaderState)

            // This poll does not block, so acks that arrived between ack turns are picked up
            // without stalling the send.
            val receivedAck = ackChannel.tryReceive().getOrNull()

            if (receivedAck != null) {
                when (receivedAck.ackType.ordinal) {
                    0 -> {
                        // NORMAL 只更新进度，随后继续发送当前包
                        val nextSeq = receivedAck.seq.coerceIn(0, maxSeq)
                        logTagged("ACCESSORY_SDK", "watchdog NORMAL ACK (non-ACK turn): move seq ${progresser.element} -> ${nextSeq + 1}")
                        // The ack's seq plus one becomes the next chunk, clamped to maxSeq. For
                        // example, ack seq 4 with maxSeq 10 gives 5, while ack seq 10 clamps to 10
                        // and ends the loop.
                        progresser.element = (nextSeq + 1).coerceIn(0, maxSeq)
                        progressCallback.invoke(minOf(progresser.element, maxSeq), maxSeq)
                    }
                    1 -> {
                        val nextSeq = receivedAck.seq.coerceIn(0, maxSeq)
                        logTagged("ACCESSORY_SDK", "watchdog RESEND, seq -> $nextSeq")
                        progresser.element = (nextSeq + 1).coerceIn(0, maxSeq)
                        continue
                    }
                    2 -> {
                        // For ordinal 2, awaitResume suspends here and its result becomes the seq
                        // to continue from.
                        progresser.element = uploader.awaitResume(uploaderState, ackChannel, progresser.element, maxSeq)
                        continue
                    }
                    3 -> {
                        val nextSeq = receivedAck.seq.coerceIn(0, maxSeq)
                        logTagged("ACCESSORY_SDK", "watchdog RESUME, seq -> $nextSeq")
                        progresser.element = (nextSeq + 1).coerceIn(0, maxSeq)
                        continue
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }

            val seq = progresser.element

            // A NORMAL ack handled above falls through instead of restarting the loop and may have
            // moved the counter to maxSeq, so the loop stops before slicing past the data.
            if (seq >= maxSeq) {
                logTagged(
                    "ACCESSORY_SDK",
                    "break all packets sent during ACK handling seq>=totalPackets,  seq:$seq, total:$maxSeq"
                )
                return
            }

            // position acts as the chunk size, and the chunk runs to min(fileLength, offset +
            // position). With position 512 and fileLength 1300, seq 2 takes bytes 1024 to 1300,
            // which is 276 bytes.
            val offset = seq * position
            val length = minOf(fileLength, position + offset)
            val data = uploadFilePath.copyOfRange(offset, length)
            val fileChunk = FileChunk(
                progresser.element.toUInt(),
                data,
                Crc16Calculator().also { Crc16Calculator.update(it, data) }.crc.toUShort()
            )

            // With ackEvery 4 and maxSeq 10, seqs 3, 7 and 9 are ack turns, so the last chunk
            // always waits for an ack.
            val isAckTurn = (seq + 1) % config.ackEvery == 0 || seq + 1 == maxSeq

            if (isAckTurn) {
                logTagged(
                    "ACCESSORY_SDK",
                    "sendOneWay() isAckTurn true cmd = APP_CMD_WRITE_FILE_DATA  seq=${fileChunk.seq.toUInt()} , size=${fileChunk.bytes.size} B"
                )

                uploader.client.sendMessage(
                    RequestFactory.createDataRequest(
                        fileChunk,
                        order
                    )
                )

                // If no ack arrives within 15 seconds, a timeout exception leaves the loop, and
                // the finally block still cancels the channel.
                val ack = withTimeout(15.seconds) {
                    ackChannel.receive()
                }

                val nextSeq = when (ack.ackType.ordinal) {
                    0 -> {
                        val decidedSeq = (ack.seq.coerceIn(0, maxSeq) + 1).coerceIn(0, maxSeq)
                        logTagged("ACCESSORY_SDK", "ACK NORMAL decided next seq=$decidedSeq (current=${progresser.element})")
                        decidedSeq
                    }
                    1 -> {
                        val decidedSeq = (ack.seq.coerceIn(0, maxSeq) + 1).coerceIn(0, maxSeq)
                        logTagged("ACCESSORY_SDK", "ACK RESEND next seq=$decidedSeq (current=${progresser.element})")
                        decidedSeq
                    }
                    2 -> uploader.awaitResume(uploaderState, ackChannel, progresser.element, maxSeq)
                    3 -> {
                        val decidedSeq = (ack.seq.coerceIn(0, maxSeq) + 1).coerceIn(0, maxSeq)
                        logTagged("ACCESSORY_SDK", "ACK RESUME next seq=$decidedSeq (current=${progresser.element})")
                        decidedSeq
                    }
                    else -> throw NoWhenBranchMatchedException()
                }

                // The device's reply, not a local increment, decides the next chunk, so a RESEND
                // ack can move the counter backwards.
                progresser.element = nextSeq
                progressCallback.invoke(minOf(progresser.element, maxSeq), maxSeq)
            } else {
                uploader.checkCancelled(uploaderState)

                logTagged(
                    "ACCESSORY_SDK",
                    "sendOneWay() cmd = APP_CMD_WRITE_FILE_DATA  seq=${fileChunk.seq.toUInt()} , size=${fileChunk.bytes.size} B"
                )

                uploader.client.sendMessage(
                    RequestFactory.createDataRequest(
                        fileChunk,
                        order
                    )
                )

                // One-way chunks advance the counter locally without any confirmation.
                progresser.element++
            }
        }
    } finally {
        ackChannel.cancel(null)
    }
}
