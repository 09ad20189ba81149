package app.unzip

import app.core.AppInfo2
import app.core.DownloadRequest
import app.system.DownloadConfig
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest
import java.util.zip.ZipInputStream

/** Unzips a resource archive (java.util.zip) and marks a directory while it is being unzipped. */
object Unzipper {
    private const val MARK = ".unzipping"

    @JvmStatic
    fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    /** An archive is unzipped when its config lists the files it holds. */
    @JvmStatic
    fun needUnzip(request: DownloadRequest): Boolean = !request.config?.unzippedFiles.isNullOrEmpty()

    @JvmStatic
    fun getUnzippingMarkPath(dir: String): String = dir + File.separator + MARK

    @JvmStatic
    fun isUnzipping(dir: String): Boolean = File(getUnzippingMarkPath(dir)).exists()

    /** Whether a kept big resource was a zip, unpacked into its directory (bigResPath). */
    @JvmStatic
    fun checkZipFile(appInfo: AppInfo2, config: DownloadConfig): Boolean = !config.bigResPath.isNullOrEmpty()

    @JvmStatic
    fun copyOrUnzip(zipPath: String, dir: String): Int = unzip(zipPath, dir)

    /** Unzips [zipPath] into [dir]; 0 on success. An entry leaving [dir] fails the whole unzip. */
    @JvmStatic
    fun unzip(zipPath: String?, dir: String): Int {
        if (zipPath.isNullOrEmpty() || !File(zipPath).isFile) return 1
        val root = File(dir).apply { mkdirs() }.canonicalFile
        ZipInputStream(File(zipPath).inputStream().buffered()).use { zip ->
            while (true) {
                val entry = zip.nextEntry ?: break
                val out = File(root, entry.name).canonicalFile
                if (!out.path.startsWith(root.path + File.separator)) return 2
                if (entry.isDirectory) {
                    out.mkdirs()
                } else {
                    out.parentFile?.mkdirs()
                    FileOutputStream(out).use { zip.copyTo(it) }
                }
            }
        }
        return 0
    }
}
