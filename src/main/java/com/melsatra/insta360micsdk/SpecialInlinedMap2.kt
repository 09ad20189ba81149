package com.melsatra.insta360micsdk

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Passes every upstream value through SpecialMap2Collector to the downstream collector.
class SpecialInlinedMap2(
    val upstream: Flow<Any?>
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Each collect call wraps the given collector afresh, so every collection runs its own
        // independent pipeline.
        upstream.collect(SpecialMap2Collector(collector))
    }
}
