/*
 * Battery level and charging flag; the Unknown instance pairs UNKNOWN_LEVEL, which is -1, with
 * charging set to false.
 */
package com.melsatra.insta360micsdk.connection

/** Battery information of the Mic device. */
public data class BatteryInfo(
    val level: Int,
    val charging: Boolean,
) {
    public companion object {
        public val Unknown: BatteryInfo = BatteryInfo(UNKNOWN_LEVEL, charging = false)
        public const val UNKNOWN_LEVEL: Int = -1
    }
}
