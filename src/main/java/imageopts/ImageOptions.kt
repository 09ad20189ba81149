package imageopts

/** The size an image is asked to be decoded at. */
class ResizeSpec(@JvmField val width: Int, @JvmField val height: Int)

/** Whether the rotation stored in the image's metadata is applied. */
class RotationConfig(private val useMetadata: Boolean) {
    fun useImageMetadata(): Boolean = useMetadata
}
