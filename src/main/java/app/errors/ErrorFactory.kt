package app.errors

/** Builds the error a pigeon call reports to Dart: code, message and details. */
object ErrorFactory {
    class PigeonError(val code: String, message: String?, val details: Any?) : RuntimeException(message)

    @JvmStatic
    fun createError(code: String, message: String?, details: Any?): PigeonError = PigeonError(code, message, details)
}
