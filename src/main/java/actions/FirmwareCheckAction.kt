/*
 * Runs one cloud firmware lookup as a bridge device action: run starts a suspend block that asks
 * the bridge's controller for the latest firmware of the stored model, target code and region, and
 * hands the outcome to the given continuation.
 */
package actions

import app.insta360.bridge.AccessoryBridge
import app.insta360.bridge.DeviceAction
import app.insta360.bridge.OnceContinuation
import com.melsatra.insta360micsdk.firmware.FirmwareApiRegion
import com.melsatra.insta360micsdk.firmware.queryLatestFirmware
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** The bridge's firmware query: the latest firmware of [model] / [targetCode] from the cloud of [region]. */
class FirmwareCheckAction(
    @JvmField val bridge: AccessoryBridge,
    @JvmField val model: String,
    @JvmField val targetCode: String,
    @JvmField val region: FirmwareApiRegion,
) : DeviceAction {
    /**
     * The block starts at once on the calling thread; the query's result comes back directly if it
     * never suspends, otherwise COROUTINE_SUSPENDED is returned and the continuation receives the
     * result later.
     */
    override fun run(continuation: OnceContinuation): Any? =
        suspend { bridge.controller.queryLatestFirmware(model, targetCode, region) }.startCoroutineUninterceptedOrReturn(continuation)
}
