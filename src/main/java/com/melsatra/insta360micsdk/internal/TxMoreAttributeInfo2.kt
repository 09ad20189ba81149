/*
 * Wraps a MoreAttribute value so it can be carried as an AttributeInfo2.
 */
package com.melsatra.insta360micsdk.internal

/**
 * TX 扩展属性（MoreAttribute）值的 AttributeInfo 实现。
 */
data class TxMoreAttributeInfo2(
	val txMoreAttribute: MoreAttribute
) : AttributeInfo2() {
	override fun toString(): String = "TxMoreAttributeInfo(txMoreAttribute=$txMoreAttribute)"
}
