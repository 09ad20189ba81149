package com.melsatra.insta360micsdk

/** Fetches the device capability for [serialNumber] during reconnect. */
internal suspend fun AccessoryController.reconnectCapability(serialNumber: String) =
    local.reconnect(serialNumber)
