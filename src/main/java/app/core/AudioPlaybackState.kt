package app.core

import io.ktor.client.plugins.SocketTimeoutException
import io.ktor.client.request.HttpRequestData

/**
 * Merged lambda the hub's tasks hand on, by kind. Kind 0: the local-lookup result of ResLoadTask
 * kind 0 (true when a local config was found), the same server-busy fallback as ResCallback kind 0
 * for that task's holder, request and listener. Kind 11 (ResCallback kind 1) maps a response body's
 * close cause: a socket timeout (the cause or a cause under it) becomes ktor's timeout of the request
 * [target]; any other cause is kept.
 */
class AudioPlaybackState(val target: Any?, val kind: Int) : (Any?) -> Any? {
    override fun invoke(o1: Any?): Any? = when (kind) {
        0 -> (target as ResLoadTask).let { ResCallback(it.first, it.second, it.third, 0).invoke(o1) }
        11 -> {
            val cause = o1 as Throwable?
            var root = cause
            while (root?.cause != null && root.cause !== root) root = root.cause
            if (root is java.net.SocketTimeoutException) SocketTimeoutException(target as HttpRequestData, cause) else cause
        }
        else -> throw IllegalStateException("AudioPlaybackState kind $kind")
    }
}
