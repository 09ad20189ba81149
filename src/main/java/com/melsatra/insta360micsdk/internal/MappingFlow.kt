/*
 * Wraps a flow of scan snapshots so that each one goes through the bind manager's filterTxRules
 * before it reaches the collector.
 */
package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MappingFlow(
    private val upstream: Flow<BleScanSnapshot2>,
    private val mapper: DeviceBindManager
) : Flow<BleScanSnapshot2> {
    override suspend fun collect(collector: FlowCollector<BleScanSnapshot2>) {
        upstream.collect(MappingFlowCollector(collector, mapper))
    }
}
