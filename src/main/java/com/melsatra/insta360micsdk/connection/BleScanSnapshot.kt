package com.melsatra.insta360micsdk.connection

/** Snapshot of the BLE scan state. */
public data class BleScanSnapshot(
    val devices: List<ScanDeviceItem> = emptyList(),
    val isScanning: Boolean = false,
    val connectedDevice: ScanDeviceItem? = null,
)
