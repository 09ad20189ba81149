package camera

/** A camera that a surface edge can transform for. */
interface CameraInternal {
    val cameraInfo: CameraInfoInternal
}
