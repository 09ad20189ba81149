/*
 * Wraps a connection-state flow so collectors see only states where isNotConnected() is false.
 * Each collect runs the upstream again through the filtering collector.
 */
package com.melsatra.insta360micsdk

import com.melsatra.insta360micsdk.connection.ConnectionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class AccessoryControllerWaitAutoReconnectFilter(
    private val upstream: Flow<ConnectionState>,
) : Flow<ConnectionState> {
    override suspend fun collect(collector: FlowCollector<ConnectionState>) =
        upstream.collect(AccessoryControllerWaitAutoReconnectFilterCollector(collector))
}
