/*
 * Resolves color state lists and drawables through the given context, so its theme applies; an
 * unknown id throws rather than giving null.
 */
package themes

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable

object ResourceCompat {
    @JvmStatic
    fun getColorStateList(context: Context, id: Int): ColorStateList? = context.getColorStateList(id)

    @JvmStatic
    fun getDrawable(context: Context, id: Int): Drawable? = context.getDrawable(id)
}
