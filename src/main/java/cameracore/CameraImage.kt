package cameracore

import images.ImageInfoWrapper

/** A camera frame: its size and its image info. */
interface CameraImage {
    fun getWidth(): Int
    fun getHeight(): Int
    fun getImageInfo(): ImageInfoWrapper
}
