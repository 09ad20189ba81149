/*
 * Runs the controller's suspending reconnect as a device action. run starts it on the caller's
 * thread with the given continuation, which is not intercepted. It returns the result, or the
 * coroutine-suspended marker if the reconnect suspends.
 */
package app.ops

import app.insta360.bridge.AccessoryBridge
import app.insta360.bridge.DeviceAction
import app.insta360.bridge.OnceContinuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** The bridge's reconnect (kind 1): reconnects to [serialNumber] under [bindId]. */
class ReconnectOperation(
    @JvmField val bridge: AccessoryBridge,
    @JvmField val serialNumber: String,
    @JvmField val bindId: String,
    @JvmField val kind: Int,
) : DeviceAction {
    override fun run(continuation: OnceContinuation): Any? =
        suspend { bridge.controller.reconnect(serialNumber, bindId) }.startCoroutineUninterceptedOrReturn(continuation)
}
