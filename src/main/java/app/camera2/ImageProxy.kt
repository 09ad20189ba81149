package app.camera2

import android.util.Size
import cameracore.CameraImage
import images.ImageInfoWrapper

/** A camera image seen with the given size and image info. */
class ImageProxy(@JvmField val image: CameraImage, private val size: Size, private val info: ImageInfoWrapper) : CameraImage {
    override fun getWidth(): Int = size.width
    override fun getHeight(): Int = size.height
    override fun getImageInfo(): ImageInfoWrapper = info
}
