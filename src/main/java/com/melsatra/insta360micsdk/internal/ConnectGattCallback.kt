/*
 * Handles the result of an MTU request during a connect attempt and, on either outcome, moves on
 * to subscribing for notifications. On success the negotiated MTU is stored on the manager; on
 * failure the manager's MTU is left untouched and a warning is logged. Both paths wrap the shared
 * finished flag and the connect continuation in a finisher, which the notify callback receives so
 * it can later resume the connecting coroutine.
 */
package com.melsatra.insta360micsdk.internal

import com.clj.fastble.data.BleDevice
import kotlinx.coroutines.CancellableContinuation

internal class ConnectGattCallback(private val manager: BindingSource, private val device: BleDevice, private val finished: kotlin.jvm.internal.Ref.BooleanRef, private val continuation: CancellableContinuation<ConnectResult>) : com.clj.fastble.callback.BleMtuChangedCallback() {
    override fun onMtuChanged(mtu: Int) {
        GlobalLogger.INSTANCE.d("connection", "[ble] MTU 协商成功: mtu=" + mtu)
        manager.mtu = mtu
        val finisher = ConnectResultFinisher(finished, continuation)
        GlobalLogger.INSTANCE.d("connection", "[ble] 开始订阅 notify")
        manager.bleManager.subscribeNotify(device, NotifyCallback(manager, finisher, device))
    }

    override fun onSetMTUFailure(error: com.clj.fastble.exception.BleException?) {
        val mtuError = error
        GlobalLogger.INSTANCE.w("connection", "[ble] MTU 协商失败: " + mtuError?.description + ", 使用默认 MTU 继续")
        val finisher = ConnectResultFinisherFallback(finished, continuation)
        GlobalLogger.INSTANCE.d("connection", "[ble] 开始订阅 notify")
        manager.bleManager.subscribeNotify(device, NotifyCallback(manager, finisher, device))
    }


}
