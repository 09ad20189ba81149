package X4

import android.content.Context
import android.net.Uri

/**
 * Merged helper (R8), selected by [kind]. Kind 13 reads the text behind a clipboard item's content
 * URI ([J]): the stream decoded as UTF-8, or null when there is no URI or it cannot be read.
 */
class g_2(@JvmField val context: Context?, @JvmField val kind: Int) {
    fun J(uri: Uri?): String? {
        if (uri == null) return null
        return try {
            context!!.contentResolver.openInputStream(uri)?.use { it.readBytes().toString(Charsets.UTF_8) }
        } catch (e: Exception) {
            null
        }
    }
}
