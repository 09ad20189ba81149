/*
 * Calls awaitDevices on the manager viewed as SessionState, and only after that returns clears its
 * GATT callbacks and device cache.
 */
package com.melsatra.insta360micsdk.internal

internal class ClearSessionTask(private val manager: BindingSource) {
    suspend fun run() {
        var state: SessionState = manager
        state.awaitDevices()
        manager.gattCallbacks.clear()
        manager.deviceCache.clear()
    }
}
