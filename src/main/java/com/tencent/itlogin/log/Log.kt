/*
 * Collects timestamped log lines in an in-memory buffer and hands them to a LogQueue on flush. It
 * can also pack the log directory into a zip archive in the cache directory. The buffer is the
 * shared state: append and get lock on the same object, so a snapshot and its clearing happen
 * together. logFile flushes first, then zips on the IO dispatcher and suspends until the archive
 * is ready or the zip step fails.
 */
package com.tencent.itlogin.log

import android.annotation.SuppressLint
import com.tencent.itlogin.component.ITLoginBaseActivityManager
import com.tencent.itlogin.utils.runIO
import com.tencent.itlogin.utils.toFormat
import com.tencent.itlogin.utils.zipFolder
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

@SuppressLint("SimpleDateFormat")
object Log {
    val dirPath: String by lazy {
        ITLoginBaseActivityManager.getInstance().application.filesDir.absolutePath + "/itloginlogs/"
    }

    internal val cachePath by lazy {
        ITLoginBaseActivityManager.getInstance().application.cacheDir.absolutePath
    }

    val logQueue: LogQueue by lazy {
        LogQueue()
    }

    private val stringBuffer = StringBuilder()

    @Synchronized
    fun append(tag: String, msg: String) {
        stringBuffer
            .append(System.currentTimeMillis().toFormat())
            .append(" ")
            .append("[$tag] ")
            .append(msg).append("\n")
    }

    suspend fun flush() {
        if (stringBuffer.isNotEmpty()) {
            val log = get()
            logQueue.write(log)
        }
    }

    @Synchronized
    fun get(): StringBuilder {
        // The copy is taken before clearing, so the caller owns the returned lines and the buffer
        // starts empty for the next append.
        val log = StringBuilder(stringBuffer)
        stringBuffer.setLength(0)
        return log
    }

    suspend fun logFile(): File {
        // Pending lines go to the queue before the directory is zipped.
        flush()
        // This turns the runIO callback into a suspend result: the caller resumes once, with
        // either the file or the exception.
        return suspendCoroutine { cont ->
            runIO {
                try {
                    val formatter = SimpleDateFormat("yyyy_MM_dd", Locale.getDefault())
                    val logFile = File(cachePath, "log_${formatter.format(System.currentTimeMillis())}.zip")
                    // The name carries only the day, so a second call on the same day replaces the
                    // earlier archive.
                    if (logFile.exists()) {
                        logFile.delete()
                    }
                    logFile.createNewFile()
                    zipFolder(dirPath, logFile.absolutePath)
                    cont.resume(logFile)
                } catch (e: Exception) {
                    cont.resumeWithException(e)
                }
            }
        }
    }

    fun size() = stringBuffer.length
}
