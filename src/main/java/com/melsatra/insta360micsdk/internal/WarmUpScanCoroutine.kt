package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.delay

internal suspend fun BleConnectionManager.warmUpScan(delayMillis: Long) {
    // 停止扫描，等待片刻后重新开始扫描
    isDisconnecting = true
    a3.b_2.a()
    delay(delayMillis)
    isDisconnecting = false
    startScan()
}
