package zoom

/** A camera's zoom: ratio, its limits, and the linear zoom when the camera reports one. */
interface ZoomState {
    val zoomRatio: Float
    val minZoomRatio: Float
    val maxZoomRatio: Float
    val linearZoom: Float?
}
