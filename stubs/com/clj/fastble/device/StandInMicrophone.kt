/*
 * Stand-in for the microphone peripheral (no device here): the BLE device that the FastBLE
 * stand-in connects to. It speaks the device protocol of the mic SDK's own code: frames of
 * internal/PacketCodec, fragments reassembled, each request answered with its 2-byte msgId, a
 * status byte and a body; notifications pushed with pushNotify. It takes uploaded files (firmware,
 * wallpaper) as the SDK's upload sends them: the write-file begin (type, id, size, CRC16, ACK
 * window, packet count), data packets sent one way (seq, length, CRC16, bytes) acknowledged at the
 * end of each window (NORMAL, or RETRANSMIT after the last packet kept in order), the end (whole
 * CRC16 checked, the write-file notify) and the cancel.
 */
package com.clj.fastble.device

import com.melsatra.insta360micsdk.internal.ByteOrder2
import com.melsatra.insta360micsdk.internal.Crc16Calculator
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

    /** Device type and firmware it reports. */
    var deviceType = "TRC"
    var firmwareVersion = "1.2.3"

    /** Whether this phone's user is authorised; an unauthorised query asks the user on the device. */
    var authorized = false

    /** Whether the user on the device confirms an authorisation request (else it stays pending). */
    var userConfirms = true

    /** How long the user takes to confirm on the device. */
    var confirmDelayMs = 300L

    /** Bind record: key, user id and account of the bound (or pre-bound) app user. */
    var bindKey = ""
    var boundUserId = ""
    var boundAccount = ""

    /** 0 unbound, 1 bound, 2 pre-bound (the bind-info status byte). */
    var bindStatus = 0

    /** Storage it reports: free and total MB, free, current and total recording seconds. */
    var storage = intArrayOf(2048, 8192, 7200, 0, 28800)

    /** The last time the phone set, as it sent it. */
    var lastTimeSync: ByteArray? = null

    /** The TX record mode (attribute data) the phone last set, not recording before any; the attribute query reports it. */
    var recordMode = ByteArray(18)

    /** Its battery: level in percent and whether it is charging (the battery query reports it). */
    var batteryLevel = 100
    var charging = false

    /** A file being uploaded: its begin and the bytes kept in order so far. */
    class Upload(val type: Int, val id: Int, val size: Int, val crc: Int, val ackEvery: Int, val total: Int) {
        val bytes = java.io.ByteArrayOutputStream()
        var next = 0
    }

    /** The upload in progress, null before a begin and after its end or cancel. */
    @Volatile var upload: Upload? = null

    /** The last file stored of each type code (1 firmware, 2 wallpaper), whole and with its CRC16 checked. */
    val uploaded = java.util.concurrent.ConcurrentHashMap<Int, ByteArray>()

    /** Data packets (by seq) lost once each on the way, as on a lossy link. */
    val loseOnce: MutableSet<Int> = java.util.concurrent.ConcurrentHashMap.newKeySet()

    /** Milliseconds between a take's LIVE blocks (0: sent at once), as a take that is still being recorded. */
    @Volatile var liveBlockGapMs = 0L

    /** Whether the device acknowledges data packets (false: a stalled device that stays silent). */
    @Volatile var acksData = true

    /** The data ACKs sent, as seq to ACK type (0 NORMAL, 1 RETRANSMIT). */
    val acks = CopyOnWriteArrayList<Pair<Int, Int>>()

    init {
        responders[CMD_WRITE_BEGIN] = { req ->
            val b = req.body
            upload = Upload(b[0].toInt(), int32(b, 1), int32(b, 5), u16(b, 9), u16(b, 11).coerceAtLeast(1), int32(b, 13))
            Reply(0)
        }
        responders[CMD_WRITE_END] = { _ ->
            val up = upload
            val bytes = up?.bytes?.toByteArray()
            upload = null
            if (up == null || bytes!!.size != up.size || crc16(bytes) != up.crc) {
                Reply(1)
            } else {
                uploaded[up.type] = bytes
                afterReply.add { pushNotify(NOTIFY_WRITE_FILE, le32(up.id) + byteArrayOf(0)) }
                Reply(0)
            }
        }
        responders[CMD_WRITE_CANCEL] = { _ -> upload = null; Reply(0) }
        responders[CMD_GET_AUTHORIZE] = { _ ->
            val reply = Reply(0, fixed(deviceType, 16) + fixed(serialNumber, 16) + byteArrayOf(if (authorized) 0 else 1))
            if (!authorized && userConfirms) {
                authorized = true
                // The user confirms on the device a moment later; the confirmation comes as a notify.
                afterReply.add {
                    Thread {
                        Thread.sleep(confirmDelayMs)
                        pushNotify(NOTIFY_AUTHORIZE, fixed(deviceType, 16) + fixed(serialNumber, 16) + byteArrayOf(0))
                    }.apply { isDaemon = true }.start()
                }
            }
            reply
        }
        responders[CMD_PRE_BIND] = { req -> bindReply(req.body, 2) }
        responders[CMD_FORMAL_BIND] = { req -> bindReply(req.body, 1) }
        responders[CMD_UNBIND] = { _ -> unbindReply() }
        responders[CMD_UNBIND_KEEP_FILES] = { _ -> unbindReply() }
        responders[CMD_GET_BIND_INFO] = { _ ->
            Reply(0, fixed(deviceType, 16) + fixed(serialNumber, 16) + fixed(bindKey, 32) + fixed(boundUserId, 32) +
                fixed(boundAccount, 32) + byteArrayOf(bindStatus.toByte()))
        }
        responders[CMD_SET_TIME] = { req -> lastTimeSync = req.body; Reply(0) }
        responders[CMD_STORAGE_INFO] = { _ ->
            Reply(0, fixed(deviceType, 16) + fixed(serialNumber, 16) + storage.fold(ByteArray(0)) { acc, v -> acc + le32(v) })
        }
        responders[CMD_SET_ATTRIBUTE] = { req -> recordMode = req.body.copyOfRange(35, req.body.size); Reply(0) }
        responders[CMD_GET_ATTRIBUTE] = { _ ->
            Reply(0, fixed(deviceType, 16) + fixed(serialNumber, 16) + byteArrayOf(TX_RECORD_MODE, 0) + recordMode)
        }
        responders[CMD_DEVICE_INFO] = { _ -> Reply(0, fixed(deviceType, 16) + fixed(firmwareVersion, 16) + fixed(serialNumber, 16)) }
        responders[CMD_BATTERY] = { _ ->
            Reply(0, fixed(deviceType, 16) + fixed(serialNumber, 16) + byteArrayOf(batteryLevel.toByte(), 0, if (charging) 1 else 0))
        }
    }

    /**
     * The take in progress is [content], file [fileName] (id [fileId]) recorded at [recordedAt], in
     * blocks of [blockSize] with file CRC [crc]. The real-time INFO names it; the real-time START
     * streams its blocks as LIVE data, then the recording ends (the END notify, record mode stopped);
     * an offline START then streams the blocks from its start seq, for the phone to fill its gaps.
     */
    fun serveRecording(fileName: String, fileId: Int, recordedAt: Int, content: ByteArray, blockSize: Int, crc: Int) {
        val id = fixed(fileName, 64) + le32(fileId)
        val blocks = (content.size + blockSize - 1) / blockSize
        fun le16(value: Int) = byteArrayOf(value.toByte(), (value shr 8).toByte())
        fun block(seq: Int) = content.copyOfRange(seq * blockSize, minOf(content.size, (seq + 1) * blockSize))
        fun later(action: () -> Unit) = Thread { Thread.sleep(300); action() }.apply { isDaemon = true }.start()
        val startRsp = id + le16(blockSize) + le32(content.size) + le32(0) + le32(blocks) + le16(crc) + byteArrayOf(0, 8)
        responders[CMD_REALTIME_INFO] = { _ -> Reply(0, le32(recordedAt) + le16(0) + le16(0) + id + le16(0) + le16(0)) }
        responders[CMD_REALTIME_START] = { _ ->
            later {
                for (seq in 0 until blocks) {
                    if (seq > 0) Thread.sleep(liveBlockGapMs)
                    pushNotify(CMD_DATA, le32(seq) + byteArrayOf(0, 2) + block(seq))
                }
                recordMode[5] = 0
                recordMode[6] = 0
                pushNotify(NOTIFY_REALTIME_END, id + le32(content.size) + le32(0) + le32(blocks))
            }
            Reply(0, startRsp)
        }
        responders[CMD_OFFLINE_START] = { req ->
            val startSeq = (req.body[71].toInt() and 0xFF) or ((req.body[72].toInt() and 0xFF) shl 8)
            later { for (seq in startSeq until blocks) pushNotify(CMD_DATA, le32(seq) + byteArrayOf(if (seq == blocks - 1) 1 else 0, 0) + block(seq)) }
            Reply(0, startRsp)
        }
    }

    /** Pre-bind (status 2) or formal bind (status 1): refused (result 1) while another user holds it. */
    private fun bindReply(body: ByteArray, status: Int): Reply {
        val key = text(body, 0, 32)
        val user = text(body, 32, 32)
        val account = text(body, 80, 32)
        val refused = bindStatus == 1 && boundUserId != user
        if (!refused) {
            bindKey = key
            boundUserId = user
            boundAccount = account
            bindStatus = status
        }
        return Reply(0, byteArrayOf(if (refused) 1 else 0) + fixed(bindKey, 32) + fixed(boundUserId, 32) +
            fixed(serialNumber, 16) + fixed(boundAccount, 32))
    }

    private fun unbindReply(): Reply {
        val reply = byteArrayOf(0) + fixed(bindKey, 32) + fixed(boundUserId, 32) + fixed(serialNumber, 16) + fixed(boundAccount, 32)
        bindKey = ""
        boundUserId = ""
        boundAccount = ""
        bindStatus = 0
        return Reply(0, reply)
    }

    /** Device-side actions that follow a reply (a notification the reply announced). */
    private val afterReply = ArrayList<() -> Unit>()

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

    /** A data packet of the upload (no msgId): kept when in order with its CRC16; ACKed at the window's end. */
    private fun writeData(body: ByteArray) {
        requests.add(Request(CMD_WRITE_DATA, -1, body))
        val up = upload ?: return
        val seq = int32(body, 0)
        if (loseOnce.remove(seq)) return
        val chunk = body.copyOfRange(8, minOf(body.size, 8 + u16(body, 4)))
        if (seq == up.next && crc16(chunk) == u16(body, 6)) {
            up.bytes.write(chunk)
            up.next++
        }
        if (acksData && ((seq + 1) % up.ackEvery == 0 || seq + 1 == up.total)) {
            val type = if (up.next == seq + 1) 0 else 1
            acks.add(up.next - 1 to type)
            pushNotify(CMD_WRITE_ACK, le32(up.next - 1) + byteArrayOf(type.toByte()))
        }
    }

    private fun handle(cmd: Int, data: ByteArray) {
        if (cmd == CMD_WRITE_DATA) return writeData(data)
        if (data.size < 2) return
        val msgId = (data[0].toInt() and 0xFF) or ((data[1].toInt() and 0xFF) shl 8)
        val request = Request(cmd, msgId, data.copyOfRange(2, data.size))
        requests.add(request)
        val reply = responders[cmd]?.invoke(request) ?: if (responders.containsKey(cmd)) return else Reply(0)
        val payload = byteArrayOf(data[0], data[1], reply.status.toByte()) + reply.body
        send(cmd, payload)
        val after = ArrayList(afterReply)
        afterReply.clear()
        after.forEach { it() }
    }

    /** Sends a notification the device raises on its own (no msgId). */
    @Synchronized
    fun pushNotify(cmd: Int, body: ByteArray) = send(cmd, body)

    private fun send(cmd: Int, payload: ByteArray) {
        seq = (seq + 1) and 0x3FFF
        val frame = Frame(context.fixedHead, 1, cmd.toShort(), Flag.SINGLE, seq, payload.size, payload)
        toPhone(codec.encode(frame, context))
    }

    companion object {
        const val CMD_WRITE_BEGIN = 32
        const val CMD_WRITE_DATA = 33
        const val CMD_WRITE_END = 34
        const val CMD_WRITE_CANCEL = 35
        const val CMD_WRITE_ACK = 36
        const val NOTIFY_WRITE_FILE = 8199
        const val CMD_DEVICE_INFO = 4097
        const val CMD_BATTERY = 4101
        const val CMD_STORAGE_INFO = 4103
        const val CMD_GET_AUTHORIZE = 4109
        const val CMD_SET_TIME = 4111
        const val CMD_GET_BIND_INFO = 4123
        const val CMD_PRE_BIND = 4124
        const val CMD_FORMAL_BIND = 4125
        const val CMD_UNBIND = 4126
        const val CMD_UNBIND_KEEP_FILES = 4161
        const val NOTIFY_AUTHORIZE = 8198
        const val CMD_GET_ATTRIBUTE = 4116
        const val CMD_SET_ATTRIBUTE = 4117
        const val CMD_REALTIME_INFO = 4131
        const val CMD_REALTIME_START = 4132
        const val CMD_OFFLINE_START = 53
        const val CMD_DATA = 54
        const val NOTIFY_REALTIME_END = 8207
        /** The attribute code of the TX record mode. */
        const val TX_RECORD_MODE: Byte = 28

        /** [value] in UTF-8, cut or zero-padded to [size] bytes. */
        @JvmStatic
        fun fixed(value: String, size: Int): ByteArray = value.toByteArray().copyOf(size)

        /** The zero-terminated UTF-8 text of a fixed field. */
        @JvmStatic
        fun text(bytes: ByteArray, offset: Int, size: Int): String {
            val end = (offset until minOf(bytes.size, offset + size)).firstOrNull { bytes[it].toInt() == 0 } ?: minOf(bytes.size, offset + size)
            return String(bytes, offset, end - offset)
        }

        /** Little-endian 4-byte int, the byte order of the protocol's payloads. */
        @JvmStatic
        fun le32(value: Int): ByteArray = byteArrayOf(
            value.toByte(), (value shr 8).toByte(), (value shr 16).toByte(), (value shr 24).toByte(),
        )

        private fun int32(b: ByteArray, at: Int) =
            (b[at].toInt() and 0xFF) or ((b[at + 1].toInt() and 0xFF) shl 8) or ((b[at + 2].toInt() and 0xFF) shl 16) or (b[at + 3].toInt() shl 24)

        private fun u16(b: ByteArray, at: Int) = (b[at].toInt() and 0xFF) or ((b[at + 1].toInt() and 0xFF) shl 8)

        /** CRC16 (0x1021, start 0xFFFF) as the protocol computes it. */
        @JvmStatic
        fun crc16(bytes: ByteArray): Int = Crc16Calculator().also { Crc16Calculator.update(it, bytes) }.crc

        /** The byte order the device uses. */
        @JvmField
        val ORDER: ByteOrder2 = ByteOrder2.LITTLE
    }
}
