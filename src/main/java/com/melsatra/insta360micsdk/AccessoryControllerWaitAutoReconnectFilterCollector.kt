/*
 * Forwards a connection state downstream only when isNotConnected() is false, dropping all others
 * without ending collection.
 */
package com.melsatra.insta360micsdk

import com.melsatra.insta360micsdk.connection.ConnectionState
import kotlinx.coroutines.flow.FlowCollector

internal class AccessoryControllerWaitAutoReconnectFilterCollector(
    private val downstream: FlowCollector<ConnectionState>,
) : FlowCollector<ConnectionState> {
    override suspend fun emit(value: ConnectionState) {
            if (!value.isNotConnected()) downstream.emit(value)
    }
}
