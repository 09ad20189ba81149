package app.file

import app.core.AppGlobals
import app.core.DownloadRequest
import app.system.fileMd5
import java.io.File

/** Where the hub puts a resource's files: <files>/galderel/<resId>/<version>/. */
object FileUtil {
    private fun baseDir(request: DownloadRequest): String {
        val config = request.config
        val root = AppGlobals.getContext().filesDir.absolutePath
        return root + File.separator + "galderel" + File.separator + request.resId + File.separator + (config?.version ?: 0)
    }

    @JvmStatic
    fun getSavePath(request: DownloadRequest): String = baseDir(request) + File.separator + request.resId

    @JvmStatic
    fun getPathWithSuffix(request: DownloadRequest, suffix: String): String = getSavePath(request) + suffix

    @JvmStatic
    fun getUnzipDir(request: DownloadRequest): String = baseDir(request) + File.separator + "unzip"

    /**
     * Whether every listed file (relative path to MD5) is under [dir] with its MD5; with [checkMd5]
     * false (or a strict check off) only presence counts.
     */
    @JvmStatic
    fun checkUnzipFiles(files: Map<String, String>?, unzippedMd5: String?, dir: String?, checkMd5: Boolean,
                        strictCheck: Boolean = true): Boolean {
        if (files.isNullOrEmpty() || dir.isNullOrEmpty()) return false
        return files.all { (name, md5) ->
            val f = File(dir, name)
            f.isFile && (!checkMd5 || !strictCheck || md5.isEmpty() || md5.equals(fileMd5(f), ignoreCase = true))
        }
    }
}
