package securestorage

/** The outcome of an asynchronous storage step. */
interface ResultCallback<in T> {
    fun onSuccess(result: T)
    fun onError(error: Exception)
}
