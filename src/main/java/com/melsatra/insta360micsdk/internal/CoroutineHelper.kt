/*
 * Suspends until the implementing BaseBleController's state flow emits; any other implementer
 * fails the cast.
 */
package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.flow.first

internal interface CoroutineHelper {
    suspend fun awaitDispatch() {
        (this as BaseBleController).stateFlow.first()
    }
}
