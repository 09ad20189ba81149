package app.bridge

/** A Kotlin Result as Java callers read it: success or failure, its value or its exception. */
class ResultWrapper(result: Result<Any?>) {
    val value: Any? = result.getOrNull()
    val exception: Throwable? = result.exceptionOrNull()
    val isSuccess: Boolean = result.isSuccess
    val isFailure: Boolean = result.isFailure
}
