/*
 * Turns config listener events into replies on a Flutter method-channel result, posting each reply
 * through plugin.mainHandler. The mode given at construction decides which reply a failure or a
 * success maps to.
 */
package app.talbelor

import app.wecom.CallbackRunnable
import app.config.ConfigRequestTarget
import garlaria.listener.DataListener
import garlaria.listener.ResultListener
import io.flutter.plugin.common.MethodChannel.Result as ResultCallback

class TalbelorCallback(
    val plugin: TalbelorPlugin,
    val result: ResultCallback,
    val mode: Int,
) : DataListener, ResultListener {

    /**
     * errorMsg is ignored, and only mode picks the code: 0 gives 9, 1 gives 10, and any other
     * value gives 11.
     */
    override fun onFail(errorMsg: String?) {
        when (mode) {
            0 -> plugin.mainHandler.post(CallbackRunnable(result, 9))
            1 -> plugin.mainHandler.post(CallbackRunnable(result, 10))
            else -> plugin.mainHandler.post(CallbackRunnable(result, 11))
        }
    }

    override fun onData(data: ConfigRequestTarget) {
        // Data events are always forwarded with flag 0, whatever the mode.
        plugin.mainHandler.post(DeviceMotionMessageBuilder(result, data, 0))
    }

    override fun onSuccess(
        keys: List<String?>,
        remoteValues: List<ConfigRequestTarget?>,
        version: List<Long?>,
    ) {
        when (mode) {
            0 -> plugin.mainHandler.post(CallbackRunnable(result, 8))
            1 -> {
                // Mode 1 uses only the first remote value. first() throws on an empty list, and
                // the cast throws if that value is null. keys and version are unused.
                val value = remoteValues.first() as ConfigRequestTarget
                plugin.mainHandler.post(DeviceMotionMessageBuilder(result, value, 1))
            }

            else -> plugin.mainHandler.post(CallbackRunnable(result, 12))
        }
    }
}
