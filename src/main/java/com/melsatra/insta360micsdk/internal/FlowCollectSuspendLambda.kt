package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class FlowCollectSuspendLambda(
    private val deviceBindManager: DeviceBindManager
) : suspend (FlowCollector<BleScanSnapshot2>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<BleScanSnapshot2>) {
        (deviceBindManager.controller as ScanController).startScan()
        val scanResults = (deviceBindManager.controller as BaseBleController).scanResults
        collector.emitAll(MappingFlow(scanResults, deviceBindManager))
    }
}
