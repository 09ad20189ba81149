package cameracore

import java.nio.ByteBuffer

/** One plane of a camera image. */
interface ImagePlane {
    fun getPixelStride2(): Int
    fun getPlaneBuffer(): ByteBuffer
    fun getPlaneRowStride(): Int
}
