/*
 * AttributeInfo variant that carries a device record status as its payload.
 */
package com.melsatra.insta360micsdk.internal

internal data class RecordStatusInfo(
    @JvmField val recordStatus: DeviceRecordStatus,
) : AttributeInfo()
