package app.sampling

import app.camera2.CameraResource

/**
 * A session's input configuration and the surfaces reserved on it (under [lock]); the configuration
 * is released when its last surface goes (DispatchTask kind 10).
 */
class ConfigContext {
    @JvmField val lock = Any()
    @JvmField val reserved = HashSet<Frame>()
    @JvmField var inputConfiguration: CameraResource? = null
    @JvmField var surfaces: List<*>? = null
}
