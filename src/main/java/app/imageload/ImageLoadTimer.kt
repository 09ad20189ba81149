/*
 * Times an image load from submit to final image, stores the elapsed milliseconds on the drawable
 * and asks it to redraw.
 */
package app.imageload

import android.graphics.drawable.Animatable
import app.imagecontroller.ControllerListener
import app.imagedrawable.ImageDrawable

internal class ImageLoadTimer(private val drawable: ImageDrawable) : ControllerListener<Any>()
{
    private var submitTimeMillis: Long = -1

    override fun onSubmit(id: String, callerContext: Any?)
    {
        submitTimeMillis = System.currentTimeMillis()
    }

    override fun onFinalImageSet(id: String, imageInfo: Any?, animatable: Animatable?)
    {
        val curTime = System.currentTimeMillis()
        // Without a prior onSubmit the start is still -1, so time becomes the current time plus
        // one.
        val time = curTime - submitTimeMillis
        drawable.loadDurationMillis = time
        drawable.invalidateSelf()
    }
}
