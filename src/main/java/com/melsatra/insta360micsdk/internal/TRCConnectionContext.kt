package com.melsatra.insta360micsdk.internal

data class TRCConnectionContext(
    val deviceInfo: DeviceInfo,
    val moduleService: TrcModule,
    val agentUseCase: TrcAgentWrapper,
    val connectUseCase: TrcSessionWrapper
)

/** The bind layer's name for a bound device's session. */
typealias DeviceSession = TRCConnectionContext
