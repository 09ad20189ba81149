/*
 * Setting payload that carries a whole RX common-attribute block, with a custom toString.
 */
package com.melsatra.insta360micsdk.internal

internal data class RxCommonAttributeInfo2(val rxCommonAttribute: RxCommonAttribute) : SettingInfo() {
    override fun toString(): String = "RxCommonAttributeInfo(rxCommonAttribute=$rxCommonAttribute)"
}
