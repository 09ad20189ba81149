package capture

/** A camera capture session; stop ends its repeating request. */
interface CaptureSession {
    fun stop()
}
