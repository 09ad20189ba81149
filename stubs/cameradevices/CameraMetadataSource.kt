// Stand-in for CameraX camera-pipe's camera metadata provider (not served): the characteristics of a
// camera id, read from the camera manager.
package cameradevices

import android.hardware.camera2.CameraManager
import app.camera.core.CameraCharacteristicsReader

class CameraMetadataSource(@JvmField val manager: CameraManager) {
    companion object {
        @JvmStatic
        fun getMetadata(source: CameraMetadataSource, id: String): CameraCharacteristicsReader =
            CameraCharacteristicsReader(source.manager.getCameraCharacteristics(id))
    }
}
