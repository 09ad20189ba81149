package androidx.recyclerview.widget

import android.view.View

/** R8 name of the bounds-check callback: parent start (g) and end (k), a child's start (e) and end (n). */
interface M_2 {
    fun getChildAt(index: Int): View?
    fun g(): Int
    fun k(): Int
    fun e(child: View): Int
    fun n(child: View): Int
}
