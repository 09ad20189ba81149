/*
 * AttributeInfo variant that carries a receiver common attribute as its payload.
 */
package com.melsatra.insta360micsdk.internal

internal data class RxCommonAttributeInfo(
    @JvmField val rxCommonAttribute: RxCommonAttribute,
) : AttributeInfo()
