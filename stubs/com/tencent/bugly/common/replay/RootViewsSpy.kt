// Stand-in for the session-replay SDK's root-view tracker (Tencent's Bugly replay, not served):
// keeps the list of window root views, guarded by a lock that is released when closed; a view
// added to or removed from the list is told to the listeners.
package com.tencent.bugly.common.replay

import android.view.View
import java.util.concurrent.CopyOnWriteArrayList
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

    val listeners = CopyOnWriteArrayList<OnRootViewsChangedListener>()

    val delegatingViewList: ArrayList<View> = object : ArrayList<View>() {
        override fun add(element: View): Boolean {
            super.add(element)
            listeners.forEach { it.onRootViewsChanged(element, true) }
            return true
        }

        override fun addAll(elements: Collection<View>): Boolean {
            elements.forEach { add(it) }
            return elements.isNotEmpty()
        }

        override fun removeAt(index: Int): View {
            val removed = super.removeAt(index)
            listeners.forEach { it.onRootViewsChanged(removed, false) }
            return removed
        }

        override fun remove(element: View): Boolean {
            val index = indexOf(element)
            if (index < 0) return false
            removeAt(index)
            return true
        }
    }

    companion object {
        fun install(): RootViewsSpy = RootViewsSpy()
    }
}
