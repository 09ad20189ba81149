/*
 * Starts scanning on the bind manager's connection, then forwards its state flow through
 * MappingFlow, so every snapshot reaching the collector has been passed through filterTxRules
 * first.
 */
package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class FlowCollectSuspendLambda(
    private val deviceBindManager: DeviceBindManager
) : suspend (FlowCollector<BleScanSnapshot2>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<BleScanSnapshot2>) {
        deviceBindManager.connection.startScanning()
        val scanResults = deviceBindManager.connection.state
        collector.emitAll(MappingFlow(scanResults, deviceBindManager))
    }
}
