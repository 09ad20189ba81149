/*
 * Adds image output options to a use case config; each option is read by its string key, and
 * targetRotation reads the rotation with a fallback.
 */
package camera

/** A use case config with image output options. */
interface ImageOutputConfig : UseCaseConfig {
    /**
     * The result is cast with as Int, so if retrieveOption returns a non-Int the cast throws
     * ClassCastException rather than yielding defaultValue.
     */
    fun targetRotation(defaultValue: Int): Int =
        retrieveOption(OPTION_TARGET_ROTATION, defaultValue) as Int

    companion object {
        const val OPTION_TARGET_ROTATION = "camerax.core.imageOutput.targetRotation"
        const val OPTION_TARGET_ASPECT_RATIO = "camerax.core.imageOutput.targetAspectRatio"
        const val OPTION_MAX_RESOLUTION = "camerax.core.imageOutput.maxResolution"
        const val OPTION_DEFAULT_RESOLUTION = "camerax.core.imageOutput.defaultResolution"
        const val OPTION_RESOLUTION_SELECTOR = "camerax.core.imageOutput.resolutionSelector"
        const val OPTION_CUSTOM_ORDERED_RESOLUTIONS = "camerax.core.imageOutput.customOrderedResolutions"
        const val OPTION_SUPPORTED_RESOLUTIONS = "camerax.core.imageOutput.supportedResolutions"
    }
}
