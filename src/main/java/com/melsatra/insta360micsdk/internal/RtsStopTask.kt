/*
 * Sends a reset request as the stream stop and logs whether it succeeded. Any failure is wrapped
 * in the returned Result instead of being thrown, so cleanup in the receive task can continue.
 */
package com.melsatra.insta360micsdk.internal

import android.util.Log
import kotlinx.coroutines.CoroutineScope

internal class RtsStopTask(
    private val owner: RtsController,
) {
    suspend fun CoroutineScope.run(): kotlin.Result<Int> {
        val result = runCatching {
            owner.transport.newSendSession(CommandFactory.createResetRequest()).execute() as Int
        }
        if (result.isSuccess) {
            Log.i("ACCESSORY_SDK", "RTS STOP ok (stream finally)")
        }
        result.exceptionOrNull()?.let { e ->
            Log.i("ACCESSORY_SDK", "RTS STOP failed (stream finally): ${e.message}")
        }
        return result
    }
}
