package app.remote

import android.content.Context
import android.view.Gravity
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import io.flutter.plugin.platform.PlatformView

/**
 * The platform view a remote desktop stream renders into: a root WbFrameLayout (type 1: overlay
 * touch, layout helper) holding a content WbFrameLayout (type 0: sizes the surface) with the
 * SurfaceView the player draws on.
 */
class VideoPlatformView(context: Context, val viewId: Int, val mode: String?) : PlatformView {
    val surfaceView = SurfaceView(context)
    @JvmField
    val contentContainer: FrameLayout = WbFrameLayout(context, this, 0)
    internal val rootContainer: FrameLayout = WbFrameLayout(context, this, 1)

    /** The root view (the session's container). */
    val container: View get() = rootContainer

    /** The view showing the video (the session's contentView). */
    val contentView: View get() = surfaceView

    /** Whether a stream has been bound to this view. */
    var showsContent = false

    var surfaceReady = false
    var pendingSurfaceAction: (() -> Unit)? = null
    var surfaceStateListener: ((VideoPlatformView, Boolean) -> Unit)? = null
    var disposeCallback: ((Any?) -> Unit)? = null
    var onDisposeListener: ((Any?) -> Unit)? = null
    var overlayCallback: ((MotionEvent) -> Boolean)? = null
    var eventSink: ((Any?) -> Unit)? = null
    var viewLayoutHelper: (() -> Unit)? = null
    @JvmField
    var videoWidth = 0

    @JvmField
    var videoHeight = 0

    /** Told the view's size on each layout change (LayoutChangeListener). */
    @JvmField
    var mediaController: app.oneid.bridge.SizeListener? = null

    init {
        contentContainer.addView(surfaceView, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER))
        rootContainer.addView(contentContainer, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        surfaceView.holder.addCallback(SurfaceCallbackAdapter(this, 0))
    }

    /**
     * Fits the surface into width x height keeping the video's aspect ratio (the whole area until
     * the video size is known).
     */
    fun resizeSurface(width: Int, height: Int) {
        if (width <= 0 || height <= 0) return
        var w = width
        var h = height
        if (videoWidth > 0 && videoHeight > 0) {
            if (width.toLong() * videoHeight > height.toLong() * videoWidth) {
                w = (height.toLong() * videoWidth / videoHeight).toInt()
            } else {
                h = (width.toLong() * videoHeight / videoWidth).toInt()
            }
        }
        val params = surfaceView.layoutParams as FrameLayout.LayoutParams
        if (params.width != w || params.height != h) {
            params.width = w
            params.height = h
            params.gravity = Gravity.CENTER
            surfaceView.layoutParams = params
        }
    }

    /** Re-centres the video in a container of this size once the video size changed. */
    fun updateVideoCenterLayout(width: Int, height: Int) = resizeSurface(width, height)

    override fun getView(): View = rootContainer

    override fun dispose() {
        onDisposeListener?.invoke(this)
        disposeCallback?.invoke(this)
    }
}
