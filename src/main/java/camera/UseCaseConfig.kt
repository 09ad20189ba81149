/*
 * Declares key-based option access for a use case: a read with a fallback, a plain read and a
 * presence check.
 */
package camera

/** A use case's options by key. */
interface UseCaseConfig {
    fun retrieveOption(option: String, defaultValue: Any?): Any?
    fun retrieveOption(option: String): Any?
    fun containsOption(option: String): Boolean
    fun inputFormat(): Int

    companion object {
        const val OPTION_HIGH_RESOLUTION_DISABLED = "camerax.core.useCase.highResolutionDisabled"
    }
}
