package com.tencent.qmethod.monitor.ext.remote

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.security.DigestInputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

import common.Scheduler
import files.FileUtils

/**
 * Metadata is read once at construction, so later changes to the file on disk are not reflected in
 * this instance.
 */
data class ResourceInfo(
    val path: String,
    var type: ResourceType = ResourceType.UNKNOWN
) {
    /**
     * Stays empty until updateMD5 runs; data class equality covers only path and type, not these
     * body fields.
     */
    var md5: String = ""
    var fileName: String = ""
    var fileType: String = ""
    var fileSize: Long = 0L
    var modifyTime: Long = 0L

    init {
        File(path).run {
            // For a missing path or a directory, size, name, type and time keep their defaults.
            if (exists() && isFile) {
                fileSize = length()
                fileName = name
                fileType = FileUtils.getExtension(this)
                modifyTime = lastModified()
            }
        }
    }

    fun updateMD5() {
        val file = File(path)
        var input: DigestInputStream? = null
        var md5: String = ""
        try {
            input = DigestInputStream(FileInputStream(file), MessageDigest.getInstance("MD5"))
            // The 256 KiB chunk size only sets how many reads happen, not the resulting hash.
            val size = 256 * 1024
            val buffer = ByteArray(size)

            // Reading the whole stream feeds every byte into the digest
            @Suppress("ControlFlowWithEmptyBody", "StatementWithEmptyBody")
            while (input.read(buffer) > 0) {
            }
            // digest() completes the hash over all bytes read, so it runs only after the stream is
            // drained.
            md5 = Scheduler.toHexString(input.messageDigest.digest())
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                input?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // Assigned from the local, so any failure above leaves md5 empty and replaces an earlier
        // hash.
        this.md5 = md5
    }
}
