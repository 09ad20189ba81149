/*
 * Gathers log files whose time span overlaps a requested window from a directory tree, then adds a
 * small file holding an encoded hash of the public key. getLogFiles reads the logPath and pubKey
 * fields, walks the tree through collectFilesInWindow and removes any earlier hash file it finds.
 * It then writes a fresh hash file into the top directory and appends it to the list. The flush,
 * color-level and diagnose-print callbacks do nothing, and toInstant always throws.
 */
package app.diagnose.log

import android.util.Log
import com.tencent.cylaza.protocol.LoggerAdapter
import crypto.CryptoUtil
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.nio.file.Files
import java.nio.file.attribute.BasicFileAttributes
import java.util.Collections
import java.util.concurrent.TimeUnit
import kotlin.math.max
import logging.LogHolder
import noop.NoOpLog
import helpers.ParcelHelper
import core.DateTimeParseException
import keepalive.KeepAlivePrefs

class AdapterLogger : LogFileSource, LoggerAdapter {

    /**
     * These fields are public and mutable, so other code can reassign them between calls;
     * getLogFiles copies each into a local once per call.
     */
    @JvmField
    var logPath: String?
    @JvmField
    var pubKey: String?
    @JvmField
    val mode: Int

    /**
     * With both fields null, getLogFiles on this instance logs an error and returns an empty list.
     */
    constructor() {
        mode = 1
        this.logPath = null
        this.pubKey = null
    }

    /**
     * mode only affects toString: 2 gives "path, key", 3 gives "path(key)", and any other value,
     * including the 0 and 1 set by the other constructors, gives the default Object text.
     */
    constructor(logPath: String?, pubKey: String?, mode: Int) {
        this.mode = mode
        this.logPath = logPath
        this.pubKey = pubKey
    }

    constructor(error: String, pubKey: String?) {
        mode = 0
        this.logPath = error
        this.pubKey = pubKey
    }

    override fun flushLog() {
    }

    override fun setColorLevel(level: Int) {
    }

    override fun printDiagnoseLog(tag: String?, msg: String?, throwable: Throwable?) {
    }

    /**
     * The flag is ignored, so both overloads return the same list.
     */
    override fun getLogFiles(startTs: Long, endTs: Long, flag: Boolean): List<File?> {
        return getLogFiles(startTs, endTs)
    }

    override fun getPubKey(): String? {
        return pubKey
    }

    /**
     * Always throws; the message joins logPath with pubKey passed through EventReporter.truncate
     * with 64.
     */
    override fun toInstant(): KeepAlivePrefs {
        throw DateTimeParseException("$logPath when parsing an Instant from \"${EventReporter.truncate(
            64,
            pubKey
        )}\"")
    }

    override fun toString(): String {
        return when (mode) {
            2 -> "$logPath, $pubKey"
            3 -> "$logPath($pubKey)"
            else -> {
                super.toString()
            }
        }
    }

    /**
     * Both bounds are compared against file times converted to seconds, so callers must pass epoch
     * seconds despite the parameter names.
     */
    override fun getLogFiles(startTimeStr: Long, endTimeStr: Long): List<File> {
        val fileList = mutableListOf<File>()
        val logPath = this.logPath
        if (logPath.isNullOrEmpty()) {
            Log.e("EvtaTixApmPlugin", "[Bugly] [Android] getLogFiles, logPath_ is empty")
            return fileList
        }

        val logDirectory = File(logPath)
        if (logDirectory.isDirectory) {
            fileList.addAll(collectFilesInWindow(logDirectory, startTimeStr, endTimeStr))
        } else {
            Log.e("EvtaTixApmPlugin", "[Bugly] [Android] getLogFiles, logPath_ is not directory")
        }

        try {
            // filter builds a separate list, so removing from fileList inside onEach does not
            // disturb the iteration; a hash file left by an earlier call is removed from disk and
            // from the result.
            val deletedCount = fileList.filter { it.name == "tdoslog_pubkey_hash.txt" }
                .onEach {
                    it.delete()
                    fileList.remove(it)
                }.count()
            Log.d(
                "EvtaTixApmPlugin",
                "[Bugly] [Android] delete tdoslog_pubkey_hash.txt count:$deletedCount"
            )
        } catch (e: Exception) {
            ParcelHelper.logException(
                e,
                StringBuilder("[Bugly] [Android] delete tdoslog_pubkey_hash.txt exception:"),
                "EvtaTixApmPlugin"
            )
        }

        // This runs before the hash file is added, so the warning counts only real log files.
        if (fileList.isEmpty()) {
            Log.w(
                "EvtaTixApmPlugin",
                "[Bugly] [Android] getLogFiles, no log file overlaps window, startTs:$startTimeStr, endTs:$endTimeStr"
            )
        }
        val pubKey = this.pubKey
        if (!pubKey.isNullOrEmpty()) {
            // Placed at the top of logDirectory, where the next call's scan finds and deletes it.
            val hashFile = File(logDirectory, "tdoslog_pubkey_hash.txt")
            if (hashFile.exists()) {
                hashFile.delete()
            }

            try {
                FileWriter(hashFile).use { writer ->
                    writer.write(
                        CryptoUtil.encode(
                            CryptoUtil.hash(pubKey)
                        )
                    )
                    fileList.add(hashFile)
                }
            } catch (e: IOException) {
                // When the write fails the list simply lacks the hash file, and the shared
                // shouldWarn flag limits the log line to one.
                val log: NoOpLog = LogHolder.logger
                // Reports the missing logger only once.
                if (log.shouldWarn) {
                    log.shouldWarn = false
                    Log.e("NoOp", "LogImpl not available")
                }
            }
        }

        Log.d(
            "EvtaTixApmPlugin",
            "[Bugly] [Android] getLogFiles, startTimeStr:$startTimeStr, endTimeStr:$endTimeStr, fileCount:${fileList.size}"
        )
        return fileList
    }

    companion object {
        /**
         * Recurses into subdirectories, so files at any depth can be returned; an unreadable or
         * empty directory contributes nothing.
         */
        @JvmStatic
        fun collectFilesInWindow(root: File, startTs: Long, endTs: Long): List<File> {
            val children = root.listFiles()
            if (children == null || children.isEmpty()) {
                return Collections.emptyList()
            }
            val collected = mutableListOf<File>()

            children.forEach { child ->
                if (child.isDirectory) {
                    collected.addAll(collectFilesInWindow(child, startTs, endTs))
                    return@forEach
                }
                if (!child.isFile) {
                    return@forEach
                }

                val modifiedTs = TimeUnit.MILLISECONDS.toSeconds(child.lastModified())
                // 0 stands for an unknown creation time.
                val createdTs = try {
                    Files.readAttributes(
                        child.toPath(),
                        BasicFileAttributes::class.java
                    ).creationTime().to(TimeUnit.SECONDS)
                } catch (e: Exception) {
                    0L
                }

                if (endTs < startTs) {
                    return@forEach
                }
                val newestTs = max(modifiedTs, createdTs)
                if (newestTs <= 0L) {
                    return@forEach
                }
                // Example: created 100, modified 200, window 150 to 300 gives 100 <= 300 and 200
                // >= 150, so the file is kept. Without a creation time, oldest is 0 and the lower
                // test passes for any endTs of 0 or more.
                val oldestTs = when {
                    createdTs > 0L -> createdTs
                    else -> 0L
                }
                // Keeps files whose lifetime overlaps the requested window.
                if (oldestTs <= endTs && newestTs >= startTs) {
                    collected.add(child)
                }
            }
            return collected
        }
    }
}
