// Stand-in for the session-replay SDK's screenshot recorder (Tencent's Bugly replay, not served):
// its scale config and the one-pixel bitmap it samples into.
package com.tencent.bugly.common.replay

import android.graphics.Bitmap

class ScreenshotRecorderConfig(val scaleFactorX: Float, val scaleFactorY: Float)

class ScreenshotRecorder(val config: ScreenshotRecorderConfig) {
    val singlePixelBitmap: Bitmap by lazy { Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888) }
}
