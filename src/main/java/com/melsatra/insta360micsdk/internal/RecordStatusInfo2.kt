/*
 * Wraps a DeviceRecordStatus value so it can be carried as an AttributeInfo2.
 */
package com.melsatra.insta360micsdk.internal

/**
 * 录制状态（DeviceRecordStatus）值的 AttributeInfo 实现。
 */
data class RecordStatusInfo2(
	val recordStatus: DeviceRecordStatus
) : AttributeInfo2() {
	override fun toString(): String = "RecordStatusInfo(recordStatus=$recordStatus)"
}
