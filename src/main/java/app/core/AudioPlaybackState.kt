package app.core

/**
 * A callback the hub's tasks hand on, by kind. Kind 0: the local-lookup result of ResLoadTask kind 0
 * (true when a local config was found), the same server-busy fallback as ResCallback kind 0 for that
 * task's holder, request and listener.
 */
class AudioPlaybackState(val owner: Any?, val kind: Int) : (Any?) -> Any? {
    override fun invoke(o1: Any?): Any? = when (kind) {
        0 -> (owner as ResLoadTask).let { ResCallback(it.first, it.second, it.third, 0).invoke(o1) }
        else -> throw IllegalStateException("AudioPlaybackState kind $kind")
    }
}
