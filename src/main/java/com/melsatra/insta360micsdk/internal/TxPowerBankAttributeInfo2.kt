/*
 * Wraps a TxDevicePowerBankAttribute value so it can be carried as an AttributeInfo2.
 */
package com.melsatra.insta360micsdk.internal

/**
 * TXDevicePowerBankAttribute 值的 AttributeInfo 实现。
 */
data class TxPowerBankAttributeInfo2(
	val txPowerBankAttribute: TxDevicePowerBankAttribute
) : AttributeInfo2() {
	override fun toString(): String = "TxPowerBankAttributeInfo(txPowerBankAttribute=$txPowerBankAttribute)"
}
