package view

import android.view.View

/** A test on a view (WheelDataBuilder answers it with whether the view has focus). */
interface ViewPredicate {
    fun run(view: View): Boolean
}
