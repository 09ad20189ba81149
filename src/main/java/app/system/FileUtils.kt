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

    /** Deletes a file or a whole directory. */
    @JvmStatic
    fun delete(file: File): Boolean = file.deleteRecursively()

    /** Whether the file at [path] exists and has the MD5 [md5] (an empty MD5 only asks for the file). */
    @JvmStatic
    fun checkFile(path: String?, checksum: String?, md5: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        val file = File(path)
        if (!file.isFile) return false
        return md5.isNullOrEmpty() || md5.equals(fileMd5(file), ignoreCase = true)
    }

    /** Like [checkFile], with the size too; a check that is not strict takes size and presence only. */
    @JvmStatic
    fun checkFileWithSize(path: String?, checksum: String?, md5: String?, size: Long, strict: Boolean): Boolean {
        if (path.isNullOrEmpty()) return false
        val file = File(path)
        if (!file.isFile || (size > 0 && file.length() != size)) return false
        return !strict || checkFile(path, checksum, md5)
    }

    /** Deletes a file or a directory with its content. */
    @JvmStatic
    fun deletePath(path: String?): Boolean = path.isNullOrEmpty() || File(path).deleteRecursively()

    @JvmStatic
    fun createOrClear(path: String) = createOrClearFile(path)

    /** The big-res patch's names: a file checked by MD5 (and CRC32, which checkFile takes as its checksum), a path deleted. */
    @JvmStatic
    fun verify(path: String?, md5: String?, crc32: String?): Boolean = checkFile(path, crc32, md5)

    @JvmStatic
    fun verifyFile(path: String?, crc32: String?, md5: String?): Boolean = checkFile(path, crc32, md5)

    @JvmStatic
    fun deleteFile(path: String): Boolean = deletePath(path)

    @JvmStatic
    fun createOrClearFile(path: String) {
        val file = File(path)
        file.parentFile?.mkdirs()
        file.writeBytes(ByteArray(0))
    }

    @JvmStatic
    fun createNewFile(path: String): Boolean {
        val file = File(path)
        file.parentFile?.mkdirs()
        return file.createNewFile()
    }
}
