package app.camera.core

import android.hardware.camera2.CameraCharacteristics
import app.characteristics.CameraCharacteristicsWrapper

/** Reads one key of a camera's characteristics; null where the camera does not report it. */
class CameraCharacteristicsReader(private val characteristics: CameraCharacteristics) : CameraCharacteristicsWrapper {
    fun <T> getCharacteristic(key: CameraCharacteristics.Key<T>): T? = characteristics.get(key)
}
