/*
 * Links each reply frame to the coroutine awaiting its 16-bit message id. A waiter must be
 * registered before its reply is dispatched, or dispatch returns false. dispatch removes the
 * waiter it completes, so each waiter gets at most one frame; unregister drops unanswered waiters,
 * and failAll cancels the rest.
 */
package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.CancellationException

/**
 * Per-messageId 响应等待者的注册表。
 *
 * 对 [waiters] 的所有访问都经 [mutex] 串行化。同一 messageId 已有 waiter 时再注册，
 * 只打 [DIAG-DUP] 日志并直接覆盖，被覆盖的 waiter 不会被取消。
 */
internal class WaiterRegistry {

    private val waiters = mutableMapOf<Int, CompletableDeferred<Frame>>()
    private val mutex = Mutex()

    suspend fun register(messageId: Int, waiter: CompletableDeferred<Frame>) {
        // Out-of-range ids throw IllegalArgumentException before the lock is taken; in-range ids
        // pass the mask unchanged.
        require(messageId in 0..0xFFFF) { "messageId out of 1-byte range: $messageId" }
        mutex.withLock {
            val key = messageId and 0xFFFF
            if (waiters.containsKey(key)) {
                logTagged(
                    "ACCESSORY_SDK",
                    "[DIAG-DUP] register 撞号覆盖 waiter msgId=$messageId，被覆盖的请求将超时重试"
                )
            }
            waiters[key] = waiter
        }
    }

    /** 从 map 中移除 messageId 对应的 waiter。 */
    suspend fun unregister(messageId: Int) {
        require(messageId in 0..0xFFFF) { "messageId out of 1-byte range: $messageId" }
        mutex.withLock {
            val key = messageId and 0xFFFF
            // Unknown ids are skipped, so unregistering after dispatch has already removed the
            // waiter is a no-op.
            if (waiters.containsKey(key)) {
                waiters.remove(key)
                logTagged("ACCESSORY_SDK", "unregister waiter for msgId=$messageId")
            }
        }
    }

    /**
     * 按帧数据前两个字节（按 [order] 解读）得到的 messageId 把帧交给对应 waiter；
     * 找到 waiter 时返回 `true`。
     */
    suspend fun dispatch(frame: Frame, order: ByteOrder2): Boolean {
        val data = frame.data
        val msgId: Int? = if (data.size < 2) {
            null
        } else {
            // Masking stops sign extension; bytes 0x34 0x12 give 0x1234 for LITTLE and 0x3412 for
            // BIG.
            val first = data[0].toInt() and 0xFF
            val second = data[1].toInt() and 0xFF
            when (order) {
                ByteOrder2.LITTLE -> (second shl 8) or first
                ByteOrder2.BIG -> (first shl 8) or second
            }
        }
        if (msgId == null) return false
        val key = msgId and 0xFFFF
        // Removing under the lock lets only one dispatch take a given waiter.
        val w = mutex.withLock { waiters.remove(key) } ?: return false
        // Returns true even if complete had no effect on an already cancelled waiter.
        w.complete(frame)
        return true
    }

    /**
     * 取出并清空所有 waiter，逐个以 [cause] 取消。
     */
    suspend fun failAll(cause: CancellationException) {
        logTagged("ACCESSORY_SDK", "shutdown failAll（）")
        // Waiters are cancelled after the lock is released.
        val all = mutex.withLock {
            val r = waiters.values.toList()
            waiters.clear()
            r
        }
        for (w in all) w.cancel(cause)
    }
}
