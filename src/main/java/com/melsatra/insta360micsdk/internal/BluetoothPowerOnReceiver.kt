/*
 * Restarts a pending scan when Bluetooth comes back on, only while the manager is polling.
 */
package com.melsatra.insta360micsdk.internal

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * 蓝牙广播接收器：监听 adapter state 变化，在蓝牙开启后自动恢复扫描。
 */
internal class BluetoothPowerOnReceiver(
    private val manager: BindingSource,
) : BroadcastReceiver() {
    /** 仅在蓝牙开启且正在轮询时恢复扫描。 */
    override fun onReceive(
        context: Context?,
        intent: Intent?,
    ) {
        if (intent == null || intent.action != BluetoothAdapter.ACTION_STATE_CHANGED) return
        val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
        if (state == BluetoothAdapter.STATE_ON && manager.polling) {
            GlobalLogger.INSTANCE.d("connection", "[ble] 蓝牙已开启，补发扫描")
            manager.unregisterStateReceiver()
            // Setting `scanPending` and zeroing `connectAttempt` rearms the cold-start warm-up,
            // which reads both fields, before the fresh scan starts.
            manager.scanPending = true
            manager.connectAttempt = 0
            manager.resetAndScan()
        }
    }
}
