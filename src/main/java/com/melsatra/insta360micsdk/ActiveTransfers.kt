/*
 * Records the coroutine jobs currently running tracked blocks under each key, so all work for one
 * key can be cancelled together. track adds and removes entries in a shared state flow, and cancel
 * reads that flow.
 */
package com.melsatra.insta360micsdk

import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.job

/**
 * 按 [K] 分组跟踪正在进行传输操作的 [Job]，用于精确取消。
 *
 * 各传输入口通过 [track] 包裹操作，同一 key 可能有多个并发 Job。
 * [cancel] 取消该 key 下的全部 Job。
 */
internal class ActiveTransfers<K : Any>(
    val name: String,
) {
    private val active = MutableStateFlow<Map<K, Set<Job>>>(emptyMap())

    suspend fun <T> track(
        key: K,
        block: suspend () -> T,
    ): T {
        // The caller's own job is registered, so cancel interrupts the coroutine that runs block.
        val job = coroutineContext.job
        active.update {
            val set = (it[key] ?: emptySet()) + job
            it + (key to set)
        }
        return try {
            block()
        } finally {
            active.update {
                val set = (it[key] ?: emptySet()) - job
                // A key is dropped once its set is empty, so isEmpty turns true when all tracked
                // work ends.
                if (set.isEmpty()) it - key else it + (key to set)
            }
        }
    }

    fun isEmpty(): Boolean = active.value.isEmpty()

    fun cancel(key: K) {
        active.value[key]?.forEach { it.cancel(CancellationException("$name cancelled")) }
    }
}
