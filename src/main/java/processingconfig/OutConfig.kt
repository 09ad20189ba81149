package processingconfig

import android.graphics.Rect

/** One output of a surface processor node. */
class OutConfig(val format: Int, val cropRect: Rect, val rotationDegrees: Int, val mirroring: Boolean)
