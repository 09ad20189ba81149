package surfaces

import android.graphics.Rect
import android.util.Size
import camera.CameraInternal

/** What a processor output knows about its input. */
class InputSurfaceInfo(val resolution: Size, val cropRect: Rect, val camera: CameraInternal?, val rotationDegrees: Int, val mirroring: Boolean)
