package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block that reports its stored value under EventType.OTA through the accessory manager's
 * reporter, exactly as the start block does.
 */
class OtaStopSuspendLambda(
    private val accessoryManager: AccessoryManager,
    private val value: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        accessoryManager.reporter.report(EventType.OTA, value)
    }
}
