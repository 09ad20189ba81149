/*
 * Wraps a BLE link so callers can send commands and await the matching replies, while a receive
 * loop on the client's own IO scope collects incoming frames. Incoming fragments are joined into
 * whole frames and routed by command. Notify commands go to listeners, and some of them also go to
 * the frame flow. Stream-transfer frames go straight to the frame flow, watchdog acknowledgements
 * are parsed onto the ack flow, and the rest are offered to the waiter registry, with unmatched
 * frames falling back to the frame flow. Outgoing requests carry a 16-bit msgId ahead of the body,
 * are split to fit the configured packet size and are retried within the overall timeout.
 */
package com.melsatra.insta360micsdk.internal

import kotlinx.atomicfu.atomic
import kotlinx.atomicfu.updateAndGet
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration
import kotlin.time.Duration.Companion.nanoseconds

/**
 * 业务层协议客户端：请求-响应匹配 / 推送订阅 / 看门狗 ACK。
 */
class ProtocolClient(
    internal val connection: BLETransport,
) {
    /**
     * Sequence number for sendMessage frames, guarded by synchronized(this) and wrapped to 14
     * bits.
     */
    private var seq = 0

    /** The link this client speaks over (its settings carry the frame context). */
    val transport: BLETransport get() = connection
    /**
     * Turns each outgoing Frame into bytes using the connection config before it is written.
     */
    private val encoder: FrameCodec = PacketCodec()

    @JvmField internal val pending = listOf<Frame>()

    /**
     * SupervisorJob keeps a failed child, such as one send, from cancelling the receive loop or
     * other sends; shutdown cancels the whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // 等待表：按 msgId 登记响应等待者
    private val waiters = WaiterRegistry()

    /**
     * Guarded by synchronizing on the list itself; dispatchFrame iterates a copy, so a listener
     * may add or remove listeners while being called.
     */
    private val notifyListeners = ArrayList<(IndexedEntry) -> Unit>()

    /**
     * With subscribers present, emit suspends once 64 frames are buffered for a slow collector,
     * which also stalls the receive loop that calls it.
     */
    private val frameFlow = MutableSharedFlow<Frame>(extraBufferCapacity = 64)

    private val ackFlow = MutableSharedFlow<FileDataAck>(extraBufferCapacity = 64)

    // ── MsgId 生成器（16 bit 回绕） ──
    private val msgIdCounter = atomic(0)

    // 写通道互斥：同一时刻只写一个编码后的帧
    private val sendMutex = Mutex()

    init {
        // 收包循环：分片先拼成整帧，再交给 routeFrame
        scope.launch {
            // Local to the single collecting coroutine, so it needs no locking.
            val parts = ArrayList<Frame>()
            connection.frames.collect { frame ->
                when (frame.flag) {
                    Flag.SINGLE -> routeFrame(frame)
                    // A START drops any parts left over from a sequence that never reached END.
                    Flag.START -> {
                        parts.clear()
                        parts.add(frame)
                    }
                    // A MIDDLE with no preceding START is appended to whatever is held.
                    Flag.MIDDLE -> parts.add(frame)
                    Flag.END -> {
                        parts.add(frame)
                        // toList copies the parts before clear empties the buffer. Example: START
                        // (3 bytes), MIDDLE (4) and END (2) become one 9-byte SINGLE frame with
                        // END's header.
                        val whole = reassemble(parts.toList())
                        parts.clear()
                        routeFrame(whole)
                    }
                }
            }
        }
    }

    fun addNotifyListener(listener: (IndexedEntry) -> Unit) {
        logTagged("ACCESSORY_SDK", "addNotifyListener $listener")
        synchronized(notifyListeners) { notifyListeners.add(listener) }
    }

    fun removeNotifyListener(listener: (IndexedEntry) -> Unit) {
        synchronized(notifyListeners) { notifyListeners.remove(listener) }
    }

    // 快照副本分发，单个监听器异常只记录不中断
    private fun dispatchFrame(frame: Frame) {
        // cmd is a Short, so toUShort first maps negative values to codes above 0x7FFF; for
        // example, -1 becomes 65535 instead of -1.
        val entry = IndexedEntry(frame.cmd.toUShort().toInt(), frame)
        for (listener in synchronized(notifyListeners) { ArrayList(notifyListeners) }) {
            // A listener that throws is logged, and the remaining listeners still run.
            runCatching { listener(entry) }.exceptionOrNull()?.let {
                logTagged("ACCESSORY_SDK", "notify handler error: $it")
            }
        }
    }

    /**
     * Atomic increment masked to 16 bits: the first id is 1, and 0xFFFF + 1 wraps to 0.
     */
    internal fun nextMsgId(): Int = msgIdCounter.updateAndGet { (it + 1) and 0xFFFF }

    fun getFrameFlow(): SharedFlow<Frame> = frameFlow

    fun getAckFlow(): Flow<FileDataAck> = ackFlow

    /**
     * 收帧路由：通知类 → 监听器（其中部分同时进 frameFlow）；
     * 其余先交等待表匹配，未匹配的进 frameFlow。
     */
    private suspend fun routeFrame(frame: Frame) {
        val command = CommandBase.fromCode(frame.cmd.toUShort().toInt())
        if (CommandBase.isNotify(command)) {
            // Only these five notify commands also reach the frame flow; other notify commands
            // reach listeners only.
            if (command == EventNotify || command == ProgressNotify || command == StateNotify ||
                command == AlertNotify || command == ModeNotify
            ) {
                frameFlow.emit(frame)
            }
            dispatchFrame(frame)
            return
        }
        // A transfer's data and end frames carry no msgId: they go to the stream, never to a waiter.
        if (command == StreamDataResponse || command == StreamEndResponse || command == MeetingFileProcV2DataCommand ||
            command == MeetingFileProcV2DataCrc16Command || command == RealTimeEndNotifyCommand
        ) {
            frameFlow.emit(frame)
            return
        }
        if (command == WatchdogAck) {
            emitWatchdogAck(frame)
            return
        }
        // The registry reads the frame with the configured byte order and reports whether a
        // registered waiter took it.
        val matched = waiters.dispatch(frame, connection.config.byteOrder)
        if (!matched) {
            frameFlow.emit(frame)
        }
    }

    private suspend fun emitWatchdogAck(frame: Frame) {
        if (CommandBase.fromCode(frame.cmd.toUShort().toInt()) != WatchdogAck) return
        val body = if (frame.data.isNotEmpty()) frame.data.copyOfRange(0, frame.data.size) else ByteArray(0)
        val byteOrder = connection.config.byteOrder
        runCatching {
            // A body that fails to parse is logged and dropped, so the receive loop keeps running.
            val ack = FileDataAckParser.parse(0, body, byteOrder)
            logTagged("ACCESSORY_SDK", "emit watchdog-ACK: $ack")
            ackFlow.emit(ack)
        }.exceptionOrNull()?.let {
            logTagged("ACCESSORY_SDK", "decode watchdog-ACK failed: $it")
        }
    }

    /** 关闭顺序：取消等待者 → 上传 → 协程作用域 → 连接。 */
    suspend fun shutdown(uploader: FileUploader) {
        logTagged("ACCESSORY_SDK", "shutdown ProtocolClient")
        // Waiters are failed first, so suspended callers resume with an error before the scope and
        // link go away.
        waiters.failAll(CancellationException("client shutdown"))
        uploader.cancelAll()
        scope.cancel()
        connection.close()
    }

    // 单帧发送，不等待响应
    suspend fun sendMessage(request: SimpleRequest) {
        val config = connection.config
        val newSeq = synchronized(this) {
            // Wraps at 14 bits: 16383 + 1 becomes 0.
            val next = (seq + 1) and 0x3FFF
            seq = next
            next
        }
        // Sent as one SINGLE frame with no msgId prefix and no waiter, so any reply is routed like
        // an unsolicited frame.
        val sendMsg = Frame(config.fixedHead, 1, request.cmd.toShort(), Flag.SINGLE, newSeq, request.body.size, request.body)
        val fragments = encoder.encode(sendMsg, config)
        sendMutex.withLock {
            connection.write(fragments)
        }
    }

    /**
     * 按 retryTimeout 把总超时拆成若干次尝试：每次登记等待者并发送全部分片，
     * 超时则注销等待者后重发；全部失败时抛出最后一次错误。
     */
    suspend fun sendWithRetry(
        cmd: Int,
        msgId: Int,
        timeout: Duration,
        retryTimeout: Duration,
        fragments: List<ByteArray>,
    ): Frame {
        coroutineContext.ensureActive()
        val config = connection.config
        // Whole seconds of timeout divided by whole seconds of retryTimeout, with a divisor of at
        // least 1. Examples: 10s and 3s give 3 attempts; 2s and 3s give 0, raised to 1; 10s and
        // 500ms give a divisor of 1, so 10 attempts of 500ms each.
        val attemptsInTimeout = timeout.inWholeSeconds / retryTimeout.inWholeSeconds.coerceAtLeast(1L)
        val attempts = attemptsInTimeout.coerceAtLeast(1L)
        var attempt = 0
        var lastError: Throwable? = null
        while (attempt < attempts) {
            attempt++
            try {
                val deferred = CompletableDeferred<Frame>()
                // The waiter is registered before any write, so a reply that arrives quickly still
                // finds it.
                waiters.register(msgId, deferred)
                logTagged(
                    "ACCESSORY_SDK",
                    "registered cmd=${CommandBase.fromCode(cmd).name} msgId=$msgId cont=$deferred attempt = $attempt"
                )
                // Fragment sequence numbers restart at 0 on every attempt.
                var localSeq = -1
                for (index in fragments.indices) {
                    localSeq++
                    val chunk = fragments[index]
                    // For example, three fragments are sent as START, MIDDLE and END, and a single
                    // fragment as SINGLE.
                    val flag = when {
                        fragments.size == 1 -> Flag.SINGLE
                        index == 0 -> Flag.START
                        index != fragments.lastIndex -> Flag.MIDDLE
                        else -> Flag.END
                    }
                    val frame = Frame(config.fixedHead, 1, cmd.toShort(), flag, localSeq and 0x3FFF, chunk.size, chunk)
                    val bytes = encoder.encode(frame, config)
                    logTagged(
                        "ACCESSORY_SDK",
                        "send frame cmd=${CommandBase.fromCode(cmd).name} flag=$flag msgId=$msgId localSeq=$localSeq" +
                            " size=${chunk.size} attempt = $attempt"
                    )
                    // The lock covers one fragment at a time, so fragments from concurrent
                    // requests can interleave between writes.
                    sendMutex.withLock {
                        connection.write(bytes)
                    }
                }
                // The retry window starts only after all fragments are written, so write time does
                // not count against it.
                return withTimeout(retryTimeout) { deferred.await() }
            } catch (e: TimeoutCancellationException) {
                waiters.unregister(msgId)
                logTagged(
                    "ACCESSORY_SDK",
                    "[DIAG-RETRY] \u8d85\u65f6\u91cd\u8bd5 cmd=${CommandBase.fromCode(cmd).name} msgId=$msgId" +
                        " attempt=$attempt/$attempts retryTimeout=$retryTimeout"
                )
                lastError = e
            } catch (e: CancellationException) {
                // A real cancellation still clears the waiter before propagating.
                waiters.unregister(msgId)
                throw e
            } catch (e: Exception) {
                waiters.unregister(msgId)
                lastError = e
            }
        }
        // The last attempt's error is kept as the cause.
        throw Exception(
            "send frame cmd=${CommandBase.fromCode(cmd).name} msgId:$msgId Operation failed after retryTimeout:" +
                "$retryTimeout $attempts attempt:$attempt error:${lastError?.message}",
            lastError
        )
    }

    /**
     * 请求-响应：请求体前置 2 字节 msgId（按配置字节序），超过单包上限时分片；
     * 响应 data[2] 为状态码，data[3..] 交给 parser。
     */
    suspend fun awaitResponse(request: SimpleRequest): Any? {
        // Connects on demand when the link is not in ConnectedState.
        if (connection.state.value !is ConnectedState) {
            connection.connect()
        }
        val config = connection.config
        // A messageId set on the request takes priority over a generated one.
        val msgId = request.messageId ?: nextMsgId()
        // For example, msgId 0x1234 is sent as 34 12 in LITTLE order and as 12 34 in BIG order.
        val idBytes = when (connection.config.byteOrder) {
            Endianness.LITTLE -> byteArrayOf((msgId and 0xFF).toByte(), (msgId ushr 8 and 0xFF).toByte())
            Endianness.BIG -> byteArrayOf((msgId ushr 8 and 0xFF).toByte(), (msgId and 0xFF).toByte())
        }
        val payload = idBytes + request.body
        // For example, a sequence of 20 gives 11-byte chunks, so a 25-byte payload is split into
        // 11, 11 and 3 bytes.
        val chunkSize = (config.sequence - 9).coerceAtLeast(1)
        val fragments: List<ByteArray> = if (payload.size <= chunkSize) {
            listOf(payload)
        } else {
            val list = ArrayList<ByteArray>()
            var start = 0
            while (start < payload.size) {
                val end = minOf(chunkSize, payload.size - start) + start
                list.add(payload.copyOfRange(start, end))
                start = end
            }
            list
        }
        val timeout = request.callTimeout ?: config.timeoutNanos.nanoseconds
        // When config.enabled is false, the retry window equals the whole timeout, so
        // sendWithRetry makes a single attempt.
        val retryTimeout = if (config.enabled) request.retryTimeout else timeout
        logTagged(
            "ACCESSORY_SDK",
            "fragments size=${fragments.size}, total ${payload.size}B  timeOut:$timeout  retryTimeout:$retryTimeout"
        )
        val response = try {
            sendWithRetry(request.cmd, msgId, timeout, retryTimeout, fragments)
        } catch (e: TimeoutCancellationException) {
            logTagged("ACCESSORY_SDK", "await TIMEOUT msgId=$msgId")
            throw e
        } catch (e: CancellationException) {
            logTagged("ACCESSORY_SDK", "await CANCELED msgId=$msgId")
            throw e
        } catch (e: Throwable) {
            logTagged("ACCESSORY_SDK", "await ERROR msgId=$msgId ex=$e")
            throw e
        }
        val data = response.data
        // A response shorter than 3 bytes yields status 0, and one of 3 bytes or fewer yields an
        // empty body.
        val status = data.getOrNull(2)?.toInt()?.and(0xFF) ?: 0
        val body = if (data.size > 3) data.copyOfRange(3, data.size) else ByteArray(0)
        return request.parser(status, body, ResponseMeta(response.seq, request.cmd))
    }

    /**
     * Sends [request] on the client's scope; its outcome comes back as an [SdkResult], a failure
     * (timeout, device status, transport) as a value instead of a throw.
     */
    fun send(request: SimpleRequest): Deferred<SdkResult<Any?>> = scope.async {
        // Runs on the client's scope, so shutdown also cancels pending sends.
        try {
            SdkSuccess(awaitResponse(request))
        } catch (e: TimeoutCancellationException) {
            SdkFailure(ErrorMapper.toFailure(e))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            SdkFailure(ErrorMapper.toFailure(e))
        }
    }

    /** [request] as a reply to await: [PendingReply.await] sends it and returns its parsed reply. */
    fun request(request: SimpleRequest): PendingReply = PendingReply(this, request)

    /** A request and the client it goes through; the caller names the reply's type. */
    class PendingReply internal constructor(private val client: ProtocolClient, private val request: SimpleRequest) {
        // The cast is unchecked, so a mismatched T surfaces as a ClassCastException where the
        // caller uses the value.
        @Suppress("UNCHECKED_CAST")
        suspend fun <T> await(): T = client.awaitResponse(request) as T
    }

    fun newSendSession(request: SimpleRequest): CommandExecutor<Any?> {
        return CommandExecutor(this, request)
    }

    fun __internalNewReceiveSession(id: Int, request: SimpleRequest): ReceiveSession {
        return ReceiveSession(this, id, this)
    }

    // 多分片拼成单帧，帧头信息取最后一片
    private fun reassemble(parts: List<Frame>): Frame {
        // Throws IllegalArgumentException on an empty list; the receive loop always passes at
        // least the END part.
        require(parts.isNotEmpty()) { "empty parts" }
        val last = parts.last()
        val total = parts.sumOf { it.data.size }
        val data = ByteArray(total)
        var pos = 0
        for (f in parts) {
            f.data.copyInto(data, pos, 0, f.data.size)
            pos += f.data.size
        }
        // Marked SINGLE with length equal to the joined size, so routeFrame handles it as one
        // complete frame.
        return Frame(last.head, last.ver, last.cmd, Flag.SINGLE, last.seq, total, data)
    }
}
