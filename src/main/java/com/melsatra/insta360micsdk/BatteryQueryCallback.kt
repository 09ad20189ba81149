/*
 * Turns the reply to a battery query into a BatteryInfo and resumes the waiting coroutine with it:
 * a non-zero status or null data gives BatteryInfo.Unknown, otherwise body and meta go through
 * DeviceInfoParser and then the controller's toBatteryInfo.
 */
package com.melsatra.insta360micsdk

import com.melsatra.insta360micsdk.connection.BatteryInfo
import com.melsatra.insta360micsdk.internal.DeviceInfoParser
import com.melsatra.insta360micsdk.internal.BatteryInfo2
import com.melsatra.insta360micsdk.internal.GeneralCommandData
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/** Callback for battery general command queries — parses [BatteryInfo2] or falls back to unknown. */
internal class BatteryQueryCallback(
    private val cont: CancellableContinuation<BatteryInfo>,
    private val controller: AccessoryController,
) : (GeneralCommandData?, Int) -> Unit {
    override fun invoke(data: GeneralCommandData?, status: Int) {
        val info = if (status != 0 || data == null) {
            BatteryInfo.Unknown
        } else {
            // A parser exception is caught and turned into null here, so it ends as Unknown
            // instead of leaving invoke without resuming.
            runCatching { DeviceInfoParser.parse(data.body, data.meta) }.getOrNull()
                ?.let(controller::toBatteryInfo)
                ?: BatteryInfo.Unknown
        }
        cont.resume(info)
    }
}
