/*
 * AttributeInfo variant that carries a MoreAttribute value as its payload.
 */
package com.melsatra.insta360micsdk.internal

internal data class TxMoreAttributeInfo(
    @JvmField val txMoreAttribute: MoreAttribute,
) : AttributeInfo()
