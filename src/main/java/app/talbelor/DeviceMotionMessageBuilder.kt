package app.talbelor

import app.config.ConfigRequestTarget
import io.flutter.plugin.common.MethodChannel

/**
 * Answers a Talbelor call with one config item as Dart reads it: its key, configValue and
 * switchValue. [flag] tells where the item came from: 0 a single-key pull, 1 a result list.
 */
class DeviceMotionMessageBuilder(
    private val result: MethodChannel.Result,
    private val data: ConfigRequestTarget,
    private val flag: Int,
) : Runnable {
    override fun run() {
        result.success(
            mapOf(
                "key" to data.key,
                "configValue" to data.configValue,
                "switchValue" to data.switchValue,
            )
        )
    }
}
