/*
 * AttributeInfo variant that carries a receiver time-code status as its payload.
 */
package com.melsatra.insta360micsdk.internal

internal data class RxTimeCodeStatusInfo(
    @JvmField val rxTimeCodeStatus: RxDeviceTimeCodeStatus,
) : AttributeInfo()
