// Stand-in for the qmethod monitor SDK's process foreground helper (not served): the names of the
// state observers that report this process in the foreground; the process is in the foreground
// while any is.
package com.tencent.qmethod.monitor.base.util

import java.util.concurrent.CopyOnWriteArraySet

object ProcessForegroundHelper {
    private val foregroundNames = CopyOnWriteArraySet<String>()

    fun onForeground(name: String) {
        foregroundNames.add(name)
    }

    fun onBackground(name: String) {
        foregroundNames.remove(name)
    }

    fun isForeground(): Boolean = foregroundNames.isNotEmpty()
}
