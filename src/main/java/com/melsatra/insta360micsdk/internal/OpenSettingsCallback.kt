package com.melsatra.insta360micsdk.internal

import com.melsatra.accessory.transport.ble.BlePlatformEnv

/** Asks the user to turn Bluetooth on (the system's enable dialog, through BleEnableActivity). */
internal class OpenSettingsCallback(@Suppress("unused") private val source: BindingSource) : Runnable {
    override fun run() {
        BleEnableLauncher.launch(BlePlatformEnv.appContext)
    }
}
