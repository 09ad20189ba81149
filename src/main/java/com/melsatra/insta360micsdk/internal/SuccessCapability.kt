/*
 * Connection result carrying the device's capability configuration.
 */
package com.melsatra.insta360micsdk.internal

/**
 * 能力返回值
 */
internal data class SuccessCapability(val capability: ScopedConfig) : ConnectResult() {
    override fun toString(): String = "Success(capability=$capability)"
}
