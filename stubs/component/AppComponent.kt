// Stand-in for CameraX's camera-pipe integration (not served here; no camera pipe runs on the host):
// the app component's configuration and the component built from it.
package component

import android.content.Context
import camera.ThreadConfig
import coordination.CoordinatorHandle
import interop.ResConfigManager
import pipe.ComponentIdFilter
import state.MetadataProvider

class AppComponentConfig {
    var context: Context? = null
    var threadConfig: ThreadConfig? = null
    var cameraPipe: ComponentIdFilter? = null
    var interopCallbacks: ResConfigManager? = null
    var coordinator: CoordinatorHandle? = null
    var metadata: MetadataProvider? = null
}

class AppComponent(val config: AppComponentConfig)
