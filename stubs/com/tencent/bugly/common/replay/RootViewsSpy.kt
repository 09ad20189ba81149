// Stand-in for the session-replay SDK's root-view tracker (Tencent's Bugly replay, not served):
// keeps the list of window root views, guarded by a lock that is released when closed.
package com.tencent.bugly.common.replay

import android.view.View
import java.util.concurrent.locks.ReentrantLock

class RootViewsSpy {
    class ViewListLock {
        private val lock = ReentrantLock()

        fun acquire(): AutoCloseable {
            lock.lock()
            return AutoCloseable { lock.unlock() }
        }
    }

    val viewListLock = ViewListLock()

    val delegatingViewList = ArrayList<View>()

    companion object {
        fun install(): RootViewsSpy = RootViewsSpy()
    }
}
