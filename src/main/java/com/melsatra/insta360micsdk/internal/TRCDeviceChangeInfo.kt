package com.melsatra.insta360micsdk.internal

data class TRCDeviceChangeInfo(
    val onlineNewDevices: List<TrcDeviceInfo>,
    val offlineOldDevices: List<TrcDeviceInfo>
) {
    /**
     * The no-argument form means no devices came online or went offline.
     */
    constructor() : this(
        onlineNewDevices = emptyList(),
        offlineOldDevices = emptyList()
    )
}
