/*
 * Stand-in for the microphone peripheral (no device here): the BLE device that the FastBLE
 * stand-in connects to. It speaks the device protocol of the mic SDK's own code: frames of
 * internal/PacketCodec, fragments reassembled, each request answered with its 2-byte msgId, a
 * status byte and a body; notifications pushed with pushNotify.
 */
package com.clj.fastble.device

import com.melsatra.insta360micsdk.internal.ByteOrder2
import com.melsatra.insta360micsdk.internal.Flag
import com.melsatra.insta360micsdk.internal.Frame
import com.melsatra.insta360micsdk.internal.FrameContext
import com.melsatra.insta360micsdk.internal.PacketCodec
import java.util.concurrent.CopyOnWriteArrayList

class StandInMicrophone(
    /** Address the phone sees. */
    val address: String = "C0:FF:EE:00:00:01",
    /** Advertised name. */
    val name: String = "Insta360 Mic",
    /** Serial number it advertises and reports. */
    val serialNumber: String = "TRC0123456789",
) {
    /** A whole request as the device got it: command, msgId and body after the msgId. */
    class Request(val cmd: Int, val msgId: Int, val body: ByteArray)

    /** A reply: status byte and body. */
    class Reply(val status: Int, val body: ByteArray = ByteArray(0))

    private val codec = PacketCodec()
    private val context = FrameContext(512, 1000)
    private var pending = ByteArray(0)
    private val parts = ArrayList<Frame>()
    private var seq = 0

    /** Every whole request received, in order. */
    val requests = CopyOnWriteArrayList<Request>()

    /** Answers by command code; a command without one is answered with status 0 and no body. */
    val responders = HashMap<Int, (Request) -> Reply?>()

    /** Where the device's outgoing bytes (replies, notifications) go: the phone side. */
    @Volatile var toPhone: (ByteArray) -> Unit = {}

    /** Bytes the phone wrote to the device's write characteristic. */
    @Synchronized
    fun receive(bytes: ByteArray) {
        @Suppress("UNCHECKED_CAST")
        val decoded = codec.decode(pending + bytes, context)
        pending = decoded.second as ByteArray
        for (frame in decoded.first as List<Frame>) {
            when (frame.flag) {
                Flag.SINGLE -> handle(frame.cmd.toInt() and 0xFFFF, frame.data)
                Flag.START -> { parts.clear(); parts.add(frame) }
                Flag.MIDDLE -> parts.add(frame)
                Flag.END -> {
                    parts.add(frame)
                    val data = parts.fold(ByteArray(0)) { acc, f -> acc + f.data }
                    parts.clear()
                    handle(frame.cmd.toInt() and 0xFFFF, data)
                }
            }
        }
    }

    private fun handle(cmd: Int, data: ByteArray) {
        if (data.size < 2) return
        val msgId = (data[0].toInt() and 0xFF) or ((data[1].toInt() and 0xFF) shl 8)
        val request = Request(cmd, msgId, data.copyOfRange(2, data.size))
        requests.add(request)
        val reply = responders[cmd]?.invoke(request) ?: if (responders.containsKey(cmd)) return else Reply(0)
        val payload = byteArrayOf(data[0], data[1], reply.status.toByte()) + reply.body
        send(cmd, payload)
    }

    /** Sends a notification the device raises on its own (no msgId). */
    fun pushNotify(cmd: Int, body: ByteArray) = send(cmd, body)

    private fun send(cmd: Int, payload: ByteArray) {
        seq = (seq + 1) and 0x3FFF
        val frame = Frame(context.fixedHead, 1, cmd.toShort(), Flag.SINGLE, seq, payload.size, payload)
        toPhone(codec.encode(frame, context))
    }

    companion object {
        /** Little-endian 4-byte int, the byte order of the protocol's payloads. */
        @JvmStatic
        fun le32(value: Int): ByteArray = byteArrayOf(
            value.toByte(), (value shr 8).toByte(), (value shr 16).toByte(), (value shr 24).toByte(),
        )

        /** The byte order the device uses. */
        @JvmField
        val ORDER: ByteOrder2 = ByteOrder2.LITTLE
    }
}
