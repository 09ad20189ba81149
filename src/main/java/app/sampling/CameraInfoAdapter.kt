package app.sampling

import app.camera2.CameraInfoRef
import app.camera2.CameraStateSource

/** Camera information whose state listeners DispatchTask kind 9 removes. */
open class CameraInfoAdapter : CameraInfoRef {
    @JvmField val state = CameraStateSource()

    override fun cameraState(): CameraStateSource = state
}
