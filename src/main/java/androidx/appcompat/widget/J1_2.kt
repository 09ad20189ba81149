package androidx.appcompat.widget

import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

/**
 * The tooltip of a view before API 26 (ConfigParams.setTooltipText): shown on long press or hover,
 * hidden after a while or when another tooltip shows. [l] is the handler whose show is pending,
 * [m] the one showing.
 */
class J1_2(@JvmField val b: View, private val text: CharSequence?) : View.OnLongClickListener, View.OnHoverListener {
    private var popup: PopupWindow? = null
    private val hideRunnable = Runnable { a() }

    init {
        b.setOnLongClickListener(this)
        b.setOnHoverListener(this)
    }

    override fun onLongClick(v: View): Boolean {
        show()
        return true
    }

    override fun onHover(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_HOVER_ENTER) {
            b(this)
            b.postDelayed({ if (l === this) show() }, 500L)
        } else if (event.action == MotionEvent.ACTION_HOVER_EXIT) {
            a()
        }
        return false
    }

    private fun show() {
        m?.a()
        b(null)
        m = this
        val view = TextView(b.context)
        view.text = text
        val window = PopupWindow(view, -2, -2)
        popup = window
        if (b.isAttachedToWindow) window.showAtLocation(b, Gravity.TOP or Gravity.START, 0, 0)
        b.removeCallbacks(hideRunnable)
        b.postDelayed(hideRunnable, 2500L)
    }

    /** Hides the tooltip. */
    fun a() {
        if (m === this) {
            m = null
        }
        popup?.dismiss()
        popup = null
        b.removeCallbacks(hideRunnable)
    }

    companion object {
        @JvmField
        var l: J1_2? = null

        @JvmField
        var m: J1_2? = null

        /** Makes [handler] the pending one. */
        @JvmStatic
        fun b(handler: J1_2?) {
            l = handler
        }
    }
}
