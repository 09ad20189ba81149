package fonts

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import fontcallbacks.FontCallback

/** Loads a font resource in the requested style. */
object FontLoader {
    @JvmStatic
    fun loadFont(context: Context, id: Int, value: TypedValue, style: Int, callback: FontCallback?, isRequestFromLayoutInflator: Boolean): Typeface? {
        // Fills value with the resource data and resolves references. A bad id throws
        // Resources.NotFoundException here, before any font load.
        context.resources.getValue(id, value, true)
        val typeface = try {
            Typeface.create(context.resources.getFont(id), style)
        } catch (e: Exception) {
            null
        }
        // Failure, whether the load threw or gave null, always reports -3. A null callback just
        // skips reporting.
        if (typeface != null) callback?.onFontRetrieved(typeface) else callback?.onFontRetrievalFailed(-3)
        return typeface
    }
}
