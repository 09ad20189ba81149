package app.http.errors

import java.net.SocketTimeoutException

/** A socket timeout with the request's url and timeout in its message. */
class SocketTimeoutFailure(message: String, cause: Throwable?) : SocketTimeoutException(message) {
    init {
        initCause(cause)
    }
}
