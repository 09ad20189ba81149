package app.camera.core

/** A camera backend: whether it resumes in the active mode, written and read under [lock]. */
class CameraBackend {
    @JvmField val lock = Any()
    @JvmField var activeResumeMode = false
}
