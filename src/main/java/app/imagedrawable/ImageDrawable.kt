package app.imagedrawable

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * An overlay over a loaded image that shows how long the image took to load.
 */
class ImageDrawable : Drawable() {

    /** The load time in milliseconds; -1 until it is known. */
    var loadDurationMillis: Long = -1

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = 28f
    }

    override fun draw(canvas: Canvas) {
        if (loadDurationMillis < 0) return
        val bounds = bounds
        canvas.drawText("$loadDurationMillis ms", bounds.left + 8f, bounds.bottom - 8f, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
