package device

/** A device's state at the time of an event. */
data class DeviceState(val name: String)
