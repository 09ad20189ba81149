/*
 * Restarts scanning: it cancels the FastBLE scan, waits `delayMillis` with `isDisconnecting`
 * raised, then calls `startScan`.
 */
package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.delay

internal suspend fun BindingSource.warmUpScan(delayMillis: Long) {
    // 停止扫描，等待片刻后重新开始扫描
    isDisconnecting = true
    com.clj.fastble.BleManager.cancelScan()
    delay(delayMillis)
    isDisconnecting = false
    startScan()
}
