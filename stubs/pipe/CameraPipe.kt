// Stand-in for CameraX's camera-pipe integration (not served here; no camera pipe runs on the host):
// the pipe's executor, interop and whole configuration, the factory and the pipe it makes (it
// keeps its configuration and makes camera graphs; no camera is opened).
package pipe

import android.content.Context
import concurrent.ExecutorDispatcher
import device.DeviceConfig
import interop.ResConfigManager
import util.PipeSettings

class ExecutorConfig(val dispatcher: ExecutorDispatcher, val flags: Int)

class InteropConfig(val deviceConfig: DeviceConfig, val callbacks: ResConfigManager, val settings: PipeSettings)

class PipeConfig(val context: Context, val executorConfig: ExecutorConfig, val interopConfig: InteropConfig)

class ComponentIdFilter(val config: PipeConfig) {
    /** The lock graph creation holds, and d: set once the pipe is closed. */
    @JvmField
    val c = Any()

    @JvmField
    var d = false

    fun c(config: H.j_2, id: H.n_2): L.b_2 = L.b_2(config, id)
}

object PipeFactory {
    @JvmStatic
    fun create(config: PipeConfig): ComponentIdFilter = ComponentIdFilter(config)
}
