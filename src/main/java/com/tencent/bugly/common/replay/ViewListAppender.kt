/*
 * Adds the given views to the spy's delegating list under its lock and returns that list.
 */
package com.tencent.bugly.common.replay

import android.view.View

class ViewListAppender(private val spy: RootViewsSpy) :
    (ArrayList<View>) -> ArrayList<View> {
    override fun invoke(mViews: ArrayList<View>): ArrayList<View> {
        return spy.viewListLock.acquire().use { spy.delegatingViewList.apply { addAll(mViews) } }
    }
}
