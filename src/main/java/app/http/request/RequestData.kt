package app.http.request

/** A client request as its error mapping reads it: the url and its timeout settings (may be null). */
interface RequestData {
    val url: Any?
    fun timeoutSettings(): Any?
}
