/*
 * A FrameLayout whose touch, layout and measure handling depends on a type code tied to a
 * VideoPlatformView. Type 1 lets an overlay callback take touches first and runs a layout helper
 * after each layout. Type 0 resizes the platform view's surface to the spec sizes before
 * measuring. Other types behave as a plain FrameLayout.
 */
package app.remote

import android.content.Context
import android.view.MotionEvent
import android.widget.FrameLayout

internal class WbFrameLayout(
    context: Context,
    private val platformView: VideoPlatformView,
    private val type: Int
) : FrameLayout(context) {

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return when (type) {
            1 -> {
                val overlayPressedDialog =
                    platformView.overlayCallback?.invoke(ev) ?: false
                // When the callback returns true the event is consumed and children never get it;
                // a null callback counts as false.
                if (overlayPressedDialog) {
                    true
                } else {
                    super.dispatchTouchEvent(ev)
                }
            }

            else -> {
                super.dispatchTouchEvent(ev)
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        when (type) {
            1 -> {
                // The helper runs after children are laid out, so it sees their final positions.
                super.onLayout(changed, left, top, right, bottom)
                val viewLayoutHelper = platformView.viewLayoutHelper
                viewLayoutHelper?.invoke()
            }

            else -> {
                super.onLayout(changed, left, top, right, bottom)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        when (type) {
            0 -> {
                val width = MeasureSpec.getSize(widthMeasureSpec)
                val height = MeasureSpec.getSize(heightMeasureSpec)
                // Sizes are taken from the raw specs whatever their mode, so an AT_MOST 1080 spec
                // passes 1080 even if the layout ends up smaller.
                platformView.resizeSurface(width, height)
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }

            else -> {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        }
    }
}
