/*
 * AttributeInfo variant that carries a transmitter common attribute as its payload.
 */
package com.melsatra.insta360micsdk.internal

internal data class TxCommonAttributeInfo(
    @JvmField val txCommonAttribute: TxDeviceTxCommonAttribute,
) : AttributeInfo()
