package app.media

import detail.DetailInfo
import device.DeviceState

/** Callbacks of a frame request and of device events. */
interface FrameCallback {
    fun clearState()
    fun onNextValue(resultCompleter: Any?)
    fun createEvent(flag: Boolean, state: DeviceState, detail: DetailInfo)
}
