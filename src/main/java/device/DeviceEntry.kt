package device

/** One supported device of support_devices.json: its manifest directory id and its display name. */
class DeviceEntry(@JvmField val id: String, @JvmField val name: String)
