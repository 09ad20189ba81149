/*
 * AttributeInfo variant that carries a transmitter power bank attribute as its payload.
 */
package com.melsatra.insta360micsdk.internal

internal data class TxPowerBankAttributeInfo(
    @JvmField val txPowerBankAttribute: TxDevicePowerBankAttribute,
) : AttributeInfo()
