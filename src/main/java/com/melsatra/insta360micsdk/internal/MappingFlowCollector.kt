/*
 * Replaces each snapshot with the bind manager's filterTxRules result and forwards it to the
 * delegate in arrival order.
 */
package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.flow.FlowCollector

internal class MappingFlowCollector(
    private val delegate: FlowCollector<BleScanSnapshot2>,
    private val mapper: DeviceBindManager
) : FlowCollector<BleScanSnapshot2> {
    override suspend fun emit(value: BleScanSnapshot2) {
        delegate.emit(mapper.filterTxRules(value))
    }
}
