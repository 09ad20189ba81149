package app.archive

import java.io.File
import java.io.FileInputStream
import java.util.zip.ZipInputStream

/** Unpacks zip archives (the file host's unzipFileAtPath). */
object PackageChannelReader {
    /** Unpacks the zip at [path] into the directory [destination]; false when it cannot be read or an entry leaves it. */
    @JvmStatic
    fun unzip(path: String, destination: String): Boolean {
        val root = File(destination).canonicalFile
        return try {
            ZipInputStream(FileInputStream(path)).use { zip ->
                while (true) {
                    val entry = zip.nextEntry ?: break
                    val target = File(root, entry.name).canonicalFile
                    if (!target.path.startsWith(root.path + File.separator) && target != root) return false
                    if (entry.isDirectory) {
                        target.mkdirs()
                    } else {
                        target.parentFile?.mkdirs()
                        target.outputStream().use { zip.copyTo(it) }
                    }
                }
            }
            true
        } catch (e: java.io.IOException) {
            false
        }
    }
}
