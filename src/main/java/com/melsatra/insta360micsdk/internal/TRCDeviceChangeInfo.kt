/*
 * Lists the identifiers of devices that came online and of those that went offline; the
 * no-argument constructor makes both lists empty.
 */
package com.melsatra.insta360micsdk.internal

data class TRCDeviceChangeInfo(
    val onlineNewDevices: List<String>,
    val offlineOldDevices: List<String>
) {
    constructor() : this(
        onlineNewDevices = emptyList(),
        offlineOldDevices = emptyList()
    )
}
