// Stand-in for the session-replay SDK's root-view listener (Tencent's Bugly replay, not served):
// told when a window root view is added or removed.
package com.tencent.bugly.common.replay

import android.view.View

interface OnRootViewsChangedListener {
    fun onRootViewsChanged(root: View, added: Boolean)
}
