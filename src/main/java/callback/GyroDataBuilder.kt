package callback

import android.view.View

/** A view test: AppUtils.findViewRecursive stops at the first view for which run is true. */
fun interface GyroDataBuilder {
    fun run(view: View): Boolean
}
