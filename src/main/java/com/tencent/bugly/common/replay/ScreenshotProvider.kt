/*
 * For type 0, returns a new Matrix pre-scaled by the recorder's config factors. Any other type
 * returns a new Canvas drawing onto the recorder's singlePixelBitmap.
 */
package com.tencent.bugly.common.replay

import android.graphics.Canvas
import android.graphics.Matrix

// 按类型创建缩放矩阵或单像素画布
class ScreenshotProvider(private val recorder: ScreenshotRecorder, private val type: Int) :
    () -> Any? {
    override fun invoke(): Any? {
        if (type != 0) {
            return Canvas(recorder.singlePixelBitmap)
        } else {
            return Matrix().apply {
                preScale(
                    recorder.config.scaleFactorX, recorder.config.scaleFactorY
                )
            }
        }
    }
}
