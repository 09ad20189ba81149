/*
 * Computes the on-screen rectangle of the platform view's surface, allowing for scale about its
 * pivot.
 */
package app.remote

import android.graphics.RectF
import android.view.View

class ViewBoundsFunction(
    private val view: VideoPlatformView
) : () -> RectF {
    override fun invoke(): RectF {
        val surface: View = view.surfaceView
        // With x 0, pivotX 100, scaleX 0.5 and width 200, left is 50 and right is 150.
        val left = surface.x + surface.pivotX * (1.0f - surface.scaleX)
        val top = surface.y + surface.pivotY * (1.0f - surface.scaleY)
        return RectF(
            left,
            top,
            left + surface.width.toFloat() * surface.scaleX,
            top + surface.height.toFloat() * surface.scaleY
        )
    }

}
