/*
 * AttributeInfo variant that carries a transmitter record mode attribute as its payload.
 */
package com.melsatra.insta360micsdk.internal

internal data class TxRecordModeAttributeInfo(
    @JvmField val txRecordModeAttribute: RecModeAttribute,
) : AttributeInfo()
