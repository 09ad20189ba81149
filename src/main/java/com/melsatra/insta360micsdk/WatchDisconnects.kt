package com.melsatra.insta360micsdk

/** Watches for BLE disconnect/failure events and cleans up session state. */
internal suspend fun AccessoryController.watchDisconnects() {
    // Suspends for as long as the state flow is collected; the caller must cancel this coroutine
    // to stop watching.
    local.getStateFlow().collect(DisconnectCollector(this))
}
