package app.imagecontroller

import android.graphics.drawable.Animatable

/**
 * Told of an image request's steps by the image controller: the request was submitted, its final
 * image was set. Each step does nothing unless a listener overrides it.
 */
open class ControllerListener<INFO> {
    open fun onSubmit(id: String, callerContext: Any?) {
    }

    open fun onFinalImageSet(id: String, imageInfo: INFO?, animatable: Animatable?) {
    }
}
