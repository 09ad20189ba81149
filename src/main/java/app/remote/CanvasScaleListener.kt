/*
 * Applies a scale and translation to the platform view's content container. It sends a canvasScale
 * event to the gesture handler only when the scale differs from the last one sent.
 */
package app.remote

class CanvasScaleListener(
    private val platformView: VideoPlatformView,
    private val isFullScale: Boolean,
    private val gestureHandler: TouchGestureHandler
) : (Float, Float, Float) -> Unit {
    override fun invoke(p1: Float, p2: Float, p3: Float) {
        val scale = p1
        val tx = p2
        val ty = p3
        // With isFullScale the container stays at 1f, but the raw scale is still compared and
        // reported below.
        val s = if (isFullScale) 1f else scale
        platformView.contentContainer.run {
            scaleX = s
            scaleY = s
            translationX = tx
            translationY = ty
        }
        // Repeated calls with 1.5 send one event until the scale changes.
        if (scale != gestureHandler.lastScale) {
            gestureHandler.lastScale = scale
            gestureHandler.sendEvent(
                mapOf(
                    "type" to "canvasScale",
                    "scale" to scale.toDouble()
                )
            )
        }
    }
}
