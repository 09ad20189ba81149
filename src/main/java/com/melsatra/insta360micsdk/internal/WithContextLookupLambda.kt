/*
 * Suspends until a scan snapshot either matches moduleId or shows that a scan it saw running has
 * stopped, then returns the match.
 */
package com.melsatra.insta360micsdk.internal

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

internal class WithContextLookupLambda(
    private val manager: DeviceBindManager,
    private val moduleId: String,
    private val foundFlag: Ref.BooleanRef
) : suspend (CoroutineScope) -> ScanDeviceItem2? {
    override suspend fun invoke(scope: CoroutineScope): ScanDeviceItem2? {
        val bleResults = manager.connection.state
        val bleRes = bleResults.first(DeviceMatchSuspendLambda(foundFlag, manager, moduleId))
        // Null here means the scan stopped without a match.
        return manager.findMatchingRule(bleRes, listOf(moduleId))
    }
}
