package app.core

/**
 * A load whose local lookup has finished (ResConfigTaskRunner kind 0 gets whether a local resource
 * was found): the request, the guard that tells a busy server, the resource id and the caller's
 * listener.
 */
class ResLoadRequest(
    @JvmField val request: Any?,
    @JvmField val serverGuard: Any?,
    @JvmField val resId: Any?,
    @JvmField val callback: Any?,
)
