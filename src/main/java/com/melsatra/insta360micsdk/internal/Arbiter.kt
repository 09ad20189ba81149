/*
 * Lets one request at a time own device access. `runWithPriority` wraps the caller's block in a
 * request tied to its coroutine job, then acquires, runs the block and releases. A newcomer with
 * higher device priority cancels the owner's job. Any other newcomer waits on the owner's
 * completion and retries.
 */
package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.job
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

internal class Arbiter {
    /**
     * Current holder, read and replaced only under `mutex`.
     */
    private var owner: Request? = null
    private val mutex = Mutex()

    suspend fun <T> runWithPriority(
        device: DeviceHandle,
        name: String,
        block: suspend () -> T
    ): T = coroutineScope {
        // The `coroutineScope` job is what a higher-priority request cancels to stop this block.
        val request = Request(device, name, coroutineContext.job)
        acquire(request)
        try {
            block()
        } finally {
            release(request)
        }
    }

    suspend fun acquire(request: Request) {
        while (true) {
            val currentOwner = mutex.withLock {
                val currentOwner = owner
                if (currentOwner == null) {
                    owner = request
                    logTagged("ACCESSORY_SDK", "arbiter acquire: ${request.name}(${request.device}) 直接获取")
                } else if (request.device.priority > currentOwner.device.priority) {
                    logTagged("ACCESSORY_SDK", "arbiter preempt: ${request.name}(${request.device}) 抢占 ${currentOwner.name}(${currentOwner.device})")
                    // Preempting does not take ownership here. The loop still waits for the
                    // cancelled owner's release, then retries.
                    currentOwner.job.cancel(CancellationException("preempted by higher priority: ${request.name}"))
                } else {
                    logTagged("ACCESSORY_SDK", "arbiter queue: ${request.name}(${request.device}) 排队等待 ${currentOwner.name}(${currentOwner.device})")
                }
                currentOwner
            } ?: return
            // Wait until the current owner releases, then try again
            currentOwner.completion.await()
        }
    }

    private suspend fun release(request: Request) {
        // `NonCancellable` lets a cancelled owner still clear the slot. The identity check leaves
        // a newer owner untouched.
        withContext(NonCancellable) { mutex.withLock {
            if (owner === request) {
                owner = null
            }
        } }
        // Wakes every waiter, and each one re-contends from the top of the loop.
        request.completion.complete(Unit)
    }
}
