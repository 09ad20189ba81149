package spec

/**
 * A checked value (R8 name; androidx.window's SpecificationComputer family): the embedding's
 * ValidValue holds a value that passed every filter, FailingValidation one that failed.
 */
abstract class CryptoUtil {
    /** The value, or what the failure mode makes of a failed check. */
    abstract fun getOrThrow(): Any?

    /** Keeps the value while [predicate] holds; [tag] names the check in a failure's message. */
    abstract fun filter(tag: String, predicate: (Any?) -> Boolean): CryptoUtil

    companion object {
        /** The message of a failed check: its tag, then the value it failed on. */
        @JvmStatic
        fun buildMessage(value: Any, valueKey: String?): String = "$valueKey value: $value"
    }
}
