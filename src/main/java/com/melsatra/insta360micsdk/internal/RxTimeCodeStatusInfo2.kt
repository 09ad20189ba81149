/*
 * Setting payload carrying an RX device's time-code status, with a custom toString.
 */
package com.melsatra.insta360micsdk.internal

internal data class RxTimeCodeStatusInfo2(val rxTimeCodeStatus: RxDeviceTimeCodeStatus) : SettingInfo() {
    override fun toString(): String = "RxTimeCodeStatusInfo(rxTimeCodeStatus=$rxTimeCodeStatus)"
}
