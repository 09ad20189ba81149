package com.melsatra.insta360micsdk.internal

import kotlin.jvm.internal.Ref

internal class DeviceMatchSuspendLambda(
    private val foundFlag: Ref.BooleanRef,
    private val manager: DeviceBindManager,
    private val moduleId: String
) : suspend (BleScanSnapshot2) -> Boolean {
    override suspend fun invoke(snapshot: BleScanSnapshot2): Boolean {
        // Once a scan has been seen running, its end also stops the wait.
        foundFlag.element = foundFlag.element || snapshot.isScanning
        // Stops on a rule match, or when a scan that was seen running has ended, so a finished
        // scan with no match ends the wait.
        return manager.findMatchingRule(snapshot, listOf(moduleId)) != null ||
            (foundFlag.element && !snapshot.isScanning)
    }
}
