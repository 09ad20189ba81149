/*
 * Keeps `adapterState` in step with system Bluetooth broadcasts. Turning off publishes OFF, drops
 * the current device state and disconnects as non-manual, while the device and name caches are
 * cleared later in a launched coroutine.
 */
package com.melsatra.insta360micsdk.internal

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.launch

/**
 * 蓝牙广播接收器：监听 adapter state 变化，同步到蓝牙状态流。
 */
internal class BluetoothAdapterStateReceiver(
    private val manager: BindingSource,
) : BroadcastReceiver() {
    /** 将系统蓝牙状态映射为 SDK 状态；蓝牙关闭时清理缓存并断开。 */
    override fun onReceive(
        context: Context?,
        intent: Intent?,
    ) {
        if (intent == null || intent.action != BluetoothAdapter.ACTION_STATE_CHANGED) return
        // A missing extra gives ERROR; that value, like the turning-on and turning-off states,
        // falls to the else branch and keeps the current value.
        val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
        manager.adapterState.value =
            when (state) {
                BluetoothAdapter.STATE_ON -> BluetoothSwitch.ON
                BluetoothAdapter.STATE_OFF -> {
                    // This runs asynchronously after `awaitDevices`, so the caches may still hold
                    // entries after OFF has been published.
                    manager.scope.launch(manager.cb) {
                        manager.awaitDevices()
                        manager.deviceCache.clear()
                        manager.gattCallbacks.clear()
                    }
                    manager.clearDeviceState()
                    manager.disconnect(manual = false, reason = "蓝牙已关闭")
                    BluetoothSwitch.OFF
                }
                else -> manager.adapterState.value
            }
    }
}
