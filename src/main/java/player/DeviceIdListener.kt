package player

import java.util.function.IntConsumer

/** Keeps the device id the context runs on (virtual devices). */
class DeviceIdListener(val owner: Any) : IntConsumer {
    @Volatile
    var deviceId = 0

    override fun accept(value: Int) {
        deviceId = value
    }
}
