// Waiting piece of KeepAliveUtils.kt (P17): a companion member moved out, word for word, while
// the classes it rests on are still left out: executeWithTimeoutHandling on P16's ResCallback and
// app.http.request.HttpRequest (nowhere). (setUpCookieManagerMessages and getOrCreateResource are back
// in the companion.) Kept out of the build (build-excludes.txt, P17); when those come in, move this
// member back into KeepAliveUtils' companion (with @JvmStatic) and delete this file.
package app.util4

import app.core.ResCallback
import app.http.client.TimeoutConfig
import app.http.request.HttpRequest
import net.quavotia.ConnectCauseException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import kotlinx.coroutines.yield

suspend fun KeepAliveUtils.Companion.executeWithTimeoutHandling(
    conn: HttpURLConnection,
    request: HttpRequest,
    block: ResCallback
): Any? {
    return try {
        block(conn)
    } catch (e: Throwable) {
        // yield throws if the coroutine was already cancelled, so cancellation wins over
        // rewrapping the failure as a timeout.
        yield()
        // A ConnectException counts as a timeout only when its message contains "timed
        // out". Every other failure is rethrown unchanged.
        val isTimeoutException = when (e) {
            is SocketTimeoutException -> true
            is ConnectException -> e.message?.contains("timed out") == true
            else -> false
        }

        if (isTimeoutException) {
            val timeoutMessage = buildString {
                append("Connect timeout has expired [url=")
                append(request.url)
                append(", connect_timeout=")
                append(
                    (request.getTimeoutCapability() as TimeoutConfig?)?.connectTimeoutMs
                        ?: "unknown"
                )
                append(" ms]")
            }
            throw ConnectCauseException(timeoutMessage, e)
        }
        throw e
    }
}
