/*
 * Loops while the coroutine is active. Each pass waits for a disconnected state, then pauses: 1.5
 * s after a lost connection, the configured interval on later retries, and no pause on the first
 * attempt. It then awaits prerequisites, runs reconnect in the controller's scope and joins it.
 * The auto-reconnecting flag is cleared on exit.
 */
package com.melsatra.insta360micsdk

import com.melsatra.insta360micsdk.connection.ConnectionState
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal suspend fun AccessoryController.startAutoReconnect(
    intervalMs: Long,
    serialNumber: String,
    bindId: String,
) {
    var isFirstAttempt = true
    try {
        while (currentCoroutineContext().isActive) {
            // Read before suspending, so it shows whether a link was up when this pass began.
            val wasConnected = _connectionState.value is ConnectionState.ConnectionCompleted

            connectionState.first { it.isNotConnected() }

            if (wasConnected) {
                // An established connection was just lost: retry after a short fixed delay.
                delay(1500L)
            } else if (!isFirstAttempt) {
                waitAutoReconnectInterval(intervalMs)
            }

            val notConnected = connectionState.value.isNotConnected()
            isFirstAttempt = false
            if (notConnected) {
                awaitAutoReconnectPrerequisiteReady()
                // Checked again because the connection may complete during the prerequisite wait.
                if (connectionState.value.isNotConnected()) {
                    scope.launch {
                        reconnect(serialNumber, bindId)
                    }.join()
                }
            }
        }
    } finally {
        _isAutoReconnecting.value = false
    }
}
