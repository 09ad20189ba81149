/*
 * Holds a passing value: getOrThrow returns it, and filter keeps this or yields a
 * FailingValidation named by the tag once the predicate fails.
 */
package embedding

import spec.CryptoUtil

class ValidValue(val value: Any, val mode: FailureMode, val handler: ValidationContext) : CryptoUtil() {


    override fun getOrThrow(): Any? {
        return value
    }

    override fun filter(tag: String, predicate: (Any?) -> Boolean): CryptoUtil {
        return if (predicate(value)) this else FailingValidation(value, tag, handler, mode)
    }

}
