package resolution

import android.util.Rational
import android.util.Size
import camera.CameraInfoInternal
import camera.ImageOutputConfig

/** A camera's defaults for resolution choice: its full-FOV ratio and the orientation it implies. */
class ResolutionDefaults(val cameraInfo: CameraInfoInternal, val fullFovRatio: Rational?) {
    val landscape: Boolean = fullFovRatio == null || fullFovRatio.numerator >= fullFovRatio.denominator

    /** The target size of the config, turned to the sensor's orientation. */
    fun targetSize(config: ImageOutputConfig): Size? {
        val size = config.retrieveOption(OPTION_TARGET_RESOLUTION, null) as Size? ?: return null
        val rotation = (cameraInfo.getSensorRotation() - config.targetRotation(0) * 90 + 360) % 360
        return if (rotation == 90 || rotation == 270) Size(size.height, size.width) else size
    }

    companion object {
        const val OPTION_TARGET_RESOLUTION = "camerax.core.imageOutput.targetResolution"
    }
}
