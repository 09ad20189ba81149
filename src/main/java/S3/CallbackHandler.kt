package S3

/** Told of a failed download: HttpResponseHandler reports a non-200 status (code, message, flag) here. */
interface CallbackHandler {
    fun callbackErrorIfNeeded(code: Int, message: String, flag: Boolean)
}
