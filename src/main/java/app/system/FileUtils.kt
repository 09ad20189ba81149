package app.system

import java.io.Closeable
import java.io.File

/** File helpers of the resource hub's unzip (create, copy, delete, close). */
object FileUtils {
    /** Creates the file and its parent folders; true when the file exists afterwards. */
    @JvmStatic
    fun createFile(path: String): Boolean {
        val file = File(path)
        file.parentFile?.mkdirs()
        return file.exists() || file.createNewFile()
    }

    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ignored: Exception) {
        }
    }

    /** Copies [from] over [to]; false when the copy fails. */
    @JvmStatic
    fun copyFile(from: File, to: File): Boolean =
        try {
            from.copyTo(to, overwrite = true)
            true
        } catch (e: Exception) {
            false
        }

    @JvmStatic
    fun deleteFile(file: File): Boolean = !file.exists() || file.delete()
}
