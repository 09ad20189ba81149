package androidx.appcompat.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable

/** R8 name of the drawable manager; [a] is its resource lookup. */
class w_2 {
    @JvmField
    val a = Lookup()

    class Lookup {
        /** The drawable of [id], or null when it is not known and [failIfNotKnown]. */
        fun d(context: Context, id: Int, failIfNotKnown: Boolean): Drawable? = try {
            context.getDrawable(id)
        } catch (e: Resources.NotFoundException) {
            if (failIfNotKnown) null else throw e
        }
    }

    companion object {
        private var instance: w_2? = null

        @JvmStatic
        @Synchronized
        fun a(): w_2 {
            if (instance == null) instance = w_2()
            return instance!!
        }
    }
}
