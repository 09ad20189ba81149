package images

import shared.ImageInfoData

/** The info of a camera image. */
class ImageInfoWrapper(@JvmField val data: ImageInfoData) {
    fun getRotationDegrees(): Int = data.rotationDegrees
}
