package app.sampling

import app.camera2.CameraInfoRef

/** A camera frame source and the camera it comes from. */
interface Frame {
    fun cameraInfo(): CameraInfoRef
}
