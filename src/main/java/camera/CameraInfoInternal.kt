package camera

import android.util.Size

/** What the resolution logic reads of a camera. */
interface CameraInfoInternal {
    fun getCameraId(): String
    fun getSensorRotation(): Int
    fun supportedResolutions(format: Int): List<Size>
}
