package files

import java.io.File

/** File name helpers. */
object FileUtils {
    /** The part of the name after the last dot; "" when the name has none. */
    @JvmStatic
    fun getExtension(file: File): String {
        val name = file.name
        val dot = name.lastIndexOf('.')
        return if (dot <= 0 || dot == name.length - 1) "" else name.substring(dot + 1)
    }
}
