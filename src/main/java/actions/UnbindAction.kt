package actions

import app.insta360.bridge.AccessoryBridge
import app.insta360.bridge.DeviceAction
import app.insta360.bridge.OnceContinuation
import com.melsatra.insta360micsdk.connection.ForceUnbindMode
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The bridge's bind (kind 2): binds the connected device under [bindId], unbinding its previous
 * user as [forceUnbind] says; the masked account is the facade's default.
 */
class UnbindAction(
    @JvmField val bridge: AccessoryBridge,
    @JvmField val bindId: String,
    @JvmField val forceUnbind: ForceUnbindMode,
    @JvmField val kind: Int,
) : DeviceAction {
    override fun run(continuation: OnceContinuation): Any? =
        suspend { bridge.controller.bind(bindId, forceUnbind = forceUnbind) }.startCoroutineUninterceptedOrReturn(continuation)
}
