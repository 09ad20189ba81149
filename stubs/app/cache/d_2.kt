// Stand-ins for R8-named classes that R8 moved into app.cache: the file_picker plugin's save-file parts
// (the plugin is not served here). d_2, its delegate, handed in: b the context, i the bytes to save, j
// the file name, k its type; a(path) reports the saved file, c(error) the failure. i_2.i(context, uri,
// name, type), the saved file's path (the uri's path for a file uri, else the uri itself).
package app.cache

import android.content.Context
import android.net.Uri

interface d_2 {
    val b: Context
    val i: ByteArray?
    val j: String?
    val k: String?

    fun a(path: String?)

    fun c(error: Throwable)
}

object i_2 {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun i(context: Context, uri: Uri, name: String?, type: String?): String? =
        if (uri.scheme == "file") uri.path else uri.toString()
}
