package com.melsatra.insta360micsdk

internal suspend fun AccessoryController.releaseLocal() {
    // Failures while releasing are ignored
    runCatching {
        // Any failure while awaiting disconnect is swallowed, so release never throws.
        local.connection.awaitDisconnect()
    }
}
