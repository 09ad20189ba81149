package app.bridge

/** The outcome of an asynchronous call: a value, or the error that ended it. */
class AsyncResult<T>(@JvmField val value: T?, @JvmField val error: Throwable?) {
    val failed: Boolean get() = error != null
}
