package com.melsatra.insta360micsdk.internal

data class TRCConnectionSession(
    val moduleService: TrcModule,
    val connectUseCase: TrcSessionWrapper
) {
    /**
     * Exceptions from send are caught and discarded, so connect always returns normally and
     * callers cannot detect failure here.
     */
    suspend fun connect() {
        // Failures are swallowed
        runCatching {
            moduleService.send()
        }
    }
}

/** The bind layer's name for a link session. */
typealias BindSession = TRCConnectionSession
