/*
 * Fetches device info by starting two info request commands at once on the owner's scope and
 * returning the first one that succeeds. Each request runs inside runCatching, so a failure
 * becomes a value. The select call then takes whichever job finishes first and removes it from the
 * list. It keeps waiting on the rest until one job succeeds or all have failed.
 */
package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.selects.select

class DeviceInfoCollector(private val owner: BindChannel) {
    suspend fun collect(): DeviceInfo {
        owner.ensureConnected()
        var lastError: Throwable? = null
        // Both device info commands are queried in parallel; the first successful answer wins.
        val jobs =
            listOf(
                4128,
                4097,
            ).map { commandCode ->
                owner.scope.async {
                    // A result of the wrong type fails the cast inside runCatching, so it counts
                    // as a failure rather than escaping as an exception.
                    runCatching { DeviceInfoRequestJob(commandCode, owner).run().getOrThrow() as DeviceInfo }
                }
            }.toMutableList()
        while (jobs.isNotEmpty()) {
            val (completedJob, result) =
                select<Pair<Deferred<kotlin.Result<DeviceInfo>>, kotlin.Result<DeviceInfo>>> {
                    jobs.forEach { job ->
                        job.onAwait { result -> job to result }
                    }
                }
            jobs.remove(completedJob)
            result.fold(
                onSuccess = { return it },
                onFailure = { lastError = it },
            )
        }
        throw lastError ?: IllegalStateException("getDeviceInfo: 未收到任何结果")
    }
}
