/*
 * Wraps a TxDeviceTxCommonAttribute value so it can be carried as an AttributeInfo2.
 */
package com.melsatra.insta360micsdk.internal

/**
 * TXDeviceTxCommonAttribute 值的 AttributeInfo 实现。
 */
data class TxCommonAttributeInfo2(
	val txCommonAttribute: TxDeviceTxCommonAttribute
) : AttributeInfo2() {
	override fun toString(): String = "TxCommonAttributeInfo(txCommonAttribute=$txCommonAttribute)"
}
