/*
 * Wraps a RecModeAttribute value so it can be carried as an AttributeInfo2.
 */
package com.melsatra.insta360micsdk.internal

/**
 * TX 录制模式（RecModeAttribute）值的 AttributeInfo 实现。
 */
data class TxRecordModeAttributeInfo2(
	val txRecordModeAttribute: RecModeAttribute
) : AttributeInfo2() {
	override fun toString(): String = "TxRecordModeAttributeInfo(txRecordModeAttribute=$txRecordModeAttribute)"
}
