/*
 * After a 3000 ms wait, restarts a scan that has produced no callbacks. Each restart cancels the
 * scan, pauses 200 ms and starts scanning again.
 */
package com.melsatra.insta360micsdk.internal

/**
 * 冷启动暖机：等待 3000ms，若仍未收到扫描回调则视为协议栈未就绪，
 * 停止扫描并在 200ms 后重新开始，最多重试 2 次。
 */
internal suspend fun BindingSource.coldStartWarmUp() {
    kotlinx.coroutines.delay(3000L)
    if (!polling || !scanPending) return
    // 已收到扫描回调，说明协议栈就绪，无需再重启扫描。
    if (isReconnecting) {
        GlobalLogger.INSTANCE.d("connection", "[ble] 冷启动暖机：已收到扫描回调，协议栈就绪，结束暖机")
        scanPending = false
        return
    }
    // 重试次数已达上限
    if (connectAttempt >= 2) {
        GlobalLogger.INSTANCE.w("connection", "[ble] 冷启动暖机：重试 $connectAttempt 次仍零回调，放弃暖机（可能周围确无设备），转普通扫描")
        scanPending = false
        return
    }
    // The counter goes 0→1→2, so at most two restarts happen before the check above gives up.
    connectAttempt++
    GlobalLogger.INSTANCE.w("connection", "[ble] 冷启动暖机：3000ms 零回调，判定协议栈未就绪，重启第 $connectAttempt 轮扫描")
    isDisconnecting = true
    com.clj.fastble.BleManager.cancelScan()
    kotlinx.coroutines.delay(200L)
    isDisconnecting = false
    startScan()
}
