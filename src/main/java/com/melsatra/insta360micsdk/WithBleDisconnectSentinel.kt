/*
 * Runs a block while a child coroutine watches the local link state, and turns a matching
 * disconnect or failure into an exception that cancels the whole scope.
 */
package com.melsatra.insta360micsdk

import com.melsatra.insta360micsdk.internal.DisconnectedState
import com.melsatra.insta360micsdk.internal.FailedState
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * 执行 [block]，并为 [targetDeviceId] 安装 BLE 断链哨兵：若 local 上报该设备断开
 * （[DisconnectedState] 的设备 id == [targetDeviceId]）或失败（[FailedState]），立刻抛 [BleLinkLostException]。
 *
 * [block] 以哨兵 [Job] 为参数调用；哨兵随 [block] 结束被取消。
 */
suspend fun <T> AccessoryController.withBleDisconnectSentinel(
    targetDeviceId: String,
    block: suspend (sentinel: Job) -> T,
): T = coroutineScope {
    val sentinel = launch {
        local.getStateFlow()
            .collect { state ->
                val lost = when (state) {
                    is DisconnectedState -> state.device?.id == targetDeviceId
                    is FailedState -> state.deviceIdForCurrentPhone == targetDeviceId
                    else -> false
                }
                // Throwing in the child fails the coroutineScope, which cancels block and rethrows
                // BleLinkLostException to the caller.
                if (lost) throw BleLinkLostException()
            }
    }
    try {
        block(sentinel)
    } finally {
        // coroutineScope waits for its children, so without this cancel it would not return while
        // collect keeps running.
        sentinel.cancel()
    }
}
