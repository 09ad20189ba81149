package app.core

import io.ktor.client.plugins.SocketTimeoutException
import io.ktor.client.request.HttpRequestData

/**
 * Merged lambda: kind 11 (ResCallback kind 1) maps a response body's close cause: a socket timeout
 * (the cause or a cause under it) becomes ktor's timeout of the request [target]; any other cause
 * is kept.
 */
class AudioPlaybackState(val target: Any?, val kind: Int) : (Any?) -> Any? {
    override fun invoke(o1: Any?): Any? {
        val cause = o1 as Throwable?
        var root = cause
        while (root?.cause != null && root.cause !== root) root = root.cause
        if (root is java.net.SocketTimeoutException) return SocketTimeoutException(target as HttpRequestData, cause)
        return cause
    }
}
