/*
 * Suspend block that emits its one stored value, which may be null, into the owner's events.
 */
package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.CoroutineScope

class FlowEmitSuspendLambda(
    private val owner: EventHub,
    private val value: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.events.emit(value)
    }
}
