package com.melsatra.insta360micsdk

import com.melsatra.insta360micsdk.internal.TimedLookupSuspendLambda
import kotlinx.coroutines.coroutineScope

/** Fetches the device capability for [serialNumber] during reconnect. */
internal suspend fun AccessoryController.reconnectCapability(serialNumber: String) =
    coroutineScope(TimedLookupSuspendLambda(serialNumber, local))
