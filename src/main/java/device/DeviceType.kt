package device

/** Device kinds as the login server counts them (ClientInfo.device_type). */
enum class DeviceType(private val code: Int) {
    ANDROID(2),
    PAD(3);

    fun code() = code
}
