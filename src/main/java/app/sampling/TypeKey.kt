package app.sampling

import app.camera2.CameraIdentifier

/** The key of a camera registry; DispatchTask kind 7 drops the registry's cached entries of some cameras. */
class TypeKey(@JvmField val registry: Registry) {
    /** Cached values by camera identifier, under [lock]. */
    class Registry {
        @JvmField val lock = Any()
        @JvmField val cache = HashMap<CameraIdentifier, Any?>()
    }
}
