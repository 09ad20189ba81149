/*
 * Sets and reads the running state of a TX device's record mode over the accessory channel, and
 * keeps a local copy in the device's record mode attribute holder. When the device attributes are
 * not TX attributes, both suspend calls return Idle.INSTANCE. Exceptions and non-zero device codes
 * become Failure2 results. getRunningStatus exposes the cached value as a Flow.
 */
package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * TX（Transmitter，发射端无线麦克风模块）RECORD_MODE（录制模式）控制用例。
 */
internal class RecordingControlUseCase(
    private val channel: AccessoryManager,
    private val context: TrcDeviceInfo,
) {

    /**
     * Re-read on every access, so it follows the current deviceAttribute; it is null whenever that
     * is not a TxDeviceAttributes.
     */
    private val attr
        get() = (context.deviceAttribute as? TxDeviceAttributes)?.deviceAttributes

    suspend fun setRunningState(
        runningState: RecRunningState,
        rollbackOnFailure: Boolean,
    ): Result {
        val source = attr ?: return Idle.INSTANCE // TX 属性未就绪，跳过。
        // The new mode is the cached value with only the running state replaced; the cast throws
        // if the cached value is not a RecModeAttribute.
        val target = RecModeAttribute.copyWithRunningState(source.recordModeAttributes.value as RecModeAttribute, runningState)
        val info = CommonDeviceAttributeSetRequestInfo(
            devices = listOf(
                DeviceAttributeInfo(
                    deviceType = context.deviceInfo.deviceType,
                    serialNumber = context.deviceInfo.serialNumber,
                    deviceAttributeInfo = TxRecordModeAttributeInfo(target),
                )
            )
        )
        logTagged(TAG, "[SET/runningState] TX_RECORD_MODE_ATTRIBUTE → ${target.describe()}")
        // The return inside getOrElse leaves setRunningState itself, so any exception from the
        // request yields Failure2(UNKNOW) and skips the cache update.
        val code = runCatching {
            setDeviceAttribute(
                channel = channel,
                request = info,
            )
        }.getOrElse { error ->
            logTagged(TAG, "setRunningState() error: ${error.message}")
            return Failure2(RunningStateCode.UNKNOW)
        }
        if (code != 0) {
            logTagged(TAG, "setRunningState() device returned code=$code")
            // 将设备返回码映射为 RunningStateCode，未知码归为 UNKNOW。
            var matched: RunningStateCode? = null
            // A device code equal to some entry's code returns that entry, and a code that matches
            // no entry returns UNKNOW.
            for (candidate in RunningStateCode.values()) {
                if (candidate.code == code) {
                    matched = candidate
                    break
                }
            }
            return Failure2(matched ?: RunningStateCode.UNKNOW)
        }
        // The cache is written only after the device returned 0, and only when rollbackOnFailure
        // is true.
        if (rollbackOnFailure) {
            source.recordModeAttributes.setValue(target)
        }
        return Result.Success(Unit)
    }

    suspend fun getTxRecordMode(): Result {
        val device = attr ?: run {
            logTagged(TAG, "[GET] TX_RECORD_MODE_ATTRIBUTE 跳过：非 TX 设备")
            return Idle.INSTANCE
        }
        // as? turns a response of any other type into null, which is handled below rather than
        // thrown.
        val info = runCatching {
            logTagged(TAG, "[GET] TX_RECORD_MODE_ATTRIBUTE 请求下发…")
            val resp = getCommonDeviceAttributeInfo(channel, CommonDeviceAttributeRequest())
            resp.deviceAttributeInfo as? TxRecordModeAttributeInfo
        }.getOrElse { t ->
            logTagged(TAG, "[GET] TX_RECORD_MODE_ATTRIBUTE 失败：${t.message}")
            return Failure2(RunningStateCode.UNKNOW)
        }
        if (info == null) {
            logTagged(TAG, "[GET] TX_RECORD_MODE_ATTRIBUTE 响应类型不符（非 TxRecordModeAttributeInfo）")
            return Failure2(RunningStateCode.UNKNOW)
        }
        val value = info.txRecordModeAttribute
        logTagged(TAG, "[GET] TX_RECORD_MODE_ATTRIBUTE ← ${value.describe()}")
        // The value read from the device replaces the cached record mode, which getRunningStatus
        // also emits.
        device.recordModeAttributes.setValue(value)
        return Result.Success(value)
    }

    /**
     * Non-TX devices get an empty flow that completes at once.
     */
    fun getRunningStatus(): Flow<*> = attr?.recordModeAttributes?.asFlow() ?: emptyFlow<Any?>()

    companion object {
        private const val TAG = "TRCRecordingControlUseCase"
    }
}
