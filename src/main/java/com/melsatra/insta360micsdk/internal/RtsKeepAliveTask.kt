/*
 * Sends a start request every 500 ms while the scope is active. Each failure is logged and
 * skipped, so one failed send never ends the loop.
 */
package com.melsatra.insta360micsdk.internal

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

internal class RtsKeepAliveTask(
    private val owner: RtsController,
) {
    suspend fun CoroutineScope.run() {
        while (isActive) {
            kotlinx.coroutines.delay(500)
            runCatching { owner.transport.newSendSession(CommandFactory.createStartRequest()).execute() }
                .onFailure { e ->
                    Log.i("ACCESSORY_SDK", "RTS KEEP send failed: ${e.message}")
                }
        }
    }
}
