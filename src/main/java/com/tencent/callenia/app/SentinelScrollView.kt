package com.tencent.callenia.app

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView

/**
 * An invisible scroll view kept in the middle of its content. A status-bar tap scrolls the
 * scrollable view to its top; reaching the top calls [onScrollToTop] and the view recenters so the
 * next tap is seen as well.
 */
class SentinelScrollView(context: Context, private val onScrollToTop: () -> Unit) : ScrollView(context) {
    init {
        isVerticalScrollBarEnabled = false
        // A ScrollView measures its child with an unspecified height: the minimum height makes it this high.
        addView(View(context).apply { minimumHeight = SENTINEL_HEIGHT }, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, SENTINEL_HEIGHT))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (changed) scrollToCenter()
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (t == 0 && oldt > 0) {
            onScrollToTop()
            post(DispatchTask(this, 0))
        }
    }

    fun scrollToCenter() {
        scrollTo(0, maxOf(0, (SENTINEL_HEIGHT - height) / 2))
    }

    private companion object {
        const val SENTINEL_HEIGHT = 100_000
    }
}
