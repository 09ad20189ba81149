package app.file

import app.core.AppGlobals
import app.core.DownloadRequest
import app.system.fileMd5
import app.util.GaldeRelUtils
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

    /** The big-res patch's names: the patch file's path, the merged directory, the result files' check. */
    @JvmStatic
    fun generatePath(request: DownloadRequest, suffix: String): String = getPathWithSuffix(request, suffix)

    @JvmStatic
    fun outputPath(request: DownloadRequest): String = getUnzipDir(request)

    @JvmStatic
    fun verifyAll(files: Map<String, String>?, dir: String, checkMd5: Boolean): Boolean =
        checkUnzipFiles(files, null, dir, checkMd5)

    /** The sub files (paths from the resource's root, "/a/b") that [dir] lacks: those kept from the current version. */
    @JvmStatic
    fun collectFiles(dir: String, subFiles: List<String>): List<String> =
        subFiles.map { if (it.startsWith(File.separator)) it else File.separator + it }.filter { !File(dir + it).exists() }

    /** Whether every one of [files] is under [dir]; [label] names the directory in the log. */
    @JvmStatic
    fun checkFiles(dir: String?, label: String, files: List<String>): Boolean {
        val missing = files.filter { !File("$dir${if (it.startsWith(File.separator)) it else File.separator + it}").exists() }
        if (missing.isNotEmpty()) GaldeRelUtils.w("BigResPatchMerger", "$label Files Missing in $dir: $missing")
        return missing.isEmpty()
    }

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
