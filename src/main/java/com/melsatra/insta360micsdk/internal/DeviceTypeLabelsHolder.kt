package com.melsatra.insta360micsdk.internal

/** Device kinds a scan record names by code, with their labels, and the name resolver. */
object DeviceTypeLabelsHolder {
    /** A device kind: its code in the advertisement and its label (none for an unknown kind). */
    enum class DeviceTypeLabel(val code: Int, private val text: String?) {
        MIC(1, "TRC"),
        UNKNOWN(-1, null);

        fun label(): String? = text
    }

    @JvmField
    val UNKNOWN: DeviceTypeLabel = DeviceTypeLabel.UNKNOWN

    @JvmField
    val labels: List<DeviceTypeLabel> = DeviceTypeLabel.entries

    @JvmField
    val resolver: DeviceNameResolver = DeviceNameResolver()
}
