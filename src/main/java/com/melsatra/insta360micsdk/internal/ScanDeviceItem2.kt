/*
 * Holds one scanned device as an immutable record.
 */
package com.melsatra.insta360micsdk.internal

data class ScanDeviceItem2(
    val id: String,
    val name: String,
    val rssi: Int,
    val isConnected: Boolean,
    val deviceType: String?,
) {
    /**
     * True when the given name contains this item's name, so "Mic Pro 2" matches an item named
     * "Mic". A blank name on the item never matches.
     */
    fun matchesName(name: String): Boolean = this.name.isNotBlank() && name.contains(this.name)

    override fun toString(): String =
        "ScanDeviceItem(id=$id, name=$name, rssi=$rssi, isConnected=$isConnected, deviceType=$deviceType)"

    companion object {
        fun copyConnected(item: ScanDeviceItem2): ScanDeviceItem2 = item.copy(isConnected = true)
    }
}
