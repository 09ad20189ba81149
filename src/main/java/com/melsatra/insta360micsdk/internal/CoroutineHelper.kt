package com.melsatra.insta360micsdk.internal

import Mb.S_2

internal interface CoroutineHelper {
    /**
     * Casts this to BaseBleController, so implementers of another type throw ClassCastException.
     */
    suspend fun awaitDispatch() {
        S_2.o((this as BaseBleController).stateFlow) { it }
    }
}
