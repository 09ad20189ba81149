/*
 * Holds a list of input devices as an attribute. Equality and hash code follow the list contents,
 * so two modes are equal only when their lists hold equal devices in the same order.
 */
package com.melsatra.insta360micsdk.internal

class CustomDeviceListMode(val deviceList: ArrayList<TrcSetInputDevice>) : TrcAttributeBase() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is CustomDeviceListMode) {
            return false
        }
        if (this.deviceList != other.deviceList) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return deviceList.hashCode()
    }

    override fun toString(): String {
        return "custom(deviceList=$deviceList)"
    }
}
