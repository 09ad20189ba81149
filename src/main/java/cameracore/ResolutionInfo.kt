package cameracore

import android.graphics.Rect
import android.util.Size

/** A resolution, its crop rectangle and rotation. */
data class ResolutionInfo(val size: Size, val cropRect: Rect, val rotationDegrees: Int)
