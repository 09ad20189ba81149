package app.camera2

/** A camera resource released when its task ends (DispatchTask kinds 3 and 10). */
interface CameraResource {
    fun release(reason: Any? = null)
}
