/*
 * Holds a value that failed a check. It builds its EmbeddingException from the value and key up
 * front. getOrThrow then throws it under STRICT, logs the message and returns null under LOG, and
 * returns null under QUIET. filter returns this same instance without running the predicate.
 */
package embedding

import spec.CryptoUtil

import android.util.Log

class FailingValidation(
    val value: Any, val valueKey: String?,
    handler: ValidationContext, val mode: FailureMode
) : CryptoUtil() {

    val failure: EmbeddingException

    init {
        failure = EmbeddingException(CryptoUtil.buildMessage(value, valueKey), 0, '\u0000')
        // Drops the two top frames so the trace starts at the caller
        val newStackTrace = failure.stackTrace.drop(2)
        failure.stackTrace = newStackTrace.toTypedArray()
    }

    override fun getOrThrow(): Any? {
        return when (mode) {
            FailureMode.STRICT -> throw failure
            FailureMode.LOG -> {
                Log.d("g", CryptoUtil.buildMessage(value, valueKey))
                null
            }
            FailureMode.QUIET -> null
        }
    }

    override fun filter(tag: String, predicate: (Any?) -> Boolean): CryptoUtil {
        return this
    }


}
