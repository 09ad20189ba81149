package events

import detail.DetailInfo
import device.DeviceState
import java.util.concurrent.ConcurrentLinkedQueue

/** A device event: whether it is a connect (flag), the state and its details. */
data class DeviceEvent(val flag: Boolean, val state: DeviceState, val detail: DetailInfo)

object EventFactory {
    @JvmStatic
    fun create(flag: Boolean, state: DeviceState, detail: DetailInfo): DeviceEvent = DeviceEvent(flag, state, detail)
}

/** Events waiting to be handled, in order. */
class EventQueue {
    @JvmField
    val events = ConcurrentLinkedQueue<DeviceEvent>()

    fun post(event: DeviceEvent) {
        events.add(event)
    }
}
