package app.system

import app.core.AppInfo2
import app.patch.DiffInfo
import java.io.File
import java.security.MessageDigest

/**
 * The resource hub's config of one resource, as kept in its local config maps and handed to its
 * listeners: what the config server says of it (id, version, size, checksums, url, diff packages,
 * the files of its archive) and where the hub put its files (local, originLocal, encryptLocal, the
 * unzipped paths). The hub reads it under four more names (app.res.config.ResConfig,
 * app.res.model.ResConfig, res.ResConfig); those imports point here.
 */
class DownloadConfig {
    var id: String = ""
    /** The resource version; below 0 is not usable. */
    var version: Long = 0L
    /** The config's own version as the server gives it ("0" marks a task-free config). */
    var resVersion: String? = null
    var resName: String? = null
    var resType: String? = null
    /** 1: the version is closed. */
    var status: Int = 0
    var downloadUrl: String = ""
    var size: Long = 0L
    var fileSize: Long = 0L
    var md5: String = ""
    var checksum: String? = null
    var crc32: String? = null
    /** 1: the file is downloaded encrypted (encryptLocal, encryptMd5, encryptChecksum). */
    var isEncrypted: Int = 0
    var encryptMd5: String? = null
    var encryptChecksum: String? = null
    var taskId: String? = null
    var appMaxVersion: String? = null
    var allowAssetDowngrade: Int = 0
    var updateTime: Long = 0L
    /** Where the usable file or unzipped directory is. */
    var local: String = ""
    var originLocal: String = ""
    /** The two places of the config's files (ConfigLoader variant 11 queues both for deletion). */
    val primaryDir: String get() = local
    val secondaryDir: String get() = originLocal
    var encryptLocal: String? = null
    var compOrigLocal: String? = null
    var unzippedCompOrigLocal: String? = null
    var bigResPath: String? = null
    var originFilePath: String? = null
    /** Files of the archive (relative path to MD5), checked after unzipping. */
    var unzippedFiles: Map<String, String>? = null
    var unzippedMd5: String? = null
    var subFiles: List<String> = emptyList()
    var resFiles: Map<String, String>? = null
    var diffInfos: List<DiffInfo>? = null
    val diffInfoList: List<DiffInfo>? get() = diffInfos
    /** Size of the compressed full package; a diff package at least as big is not used. */
    var compressSize: Long = 0L
    /** Set when the original file is delivered compressed (compOrigLocal, unzipped into compUnzip/). */
    var compOrigFile: String? = null
    /** The 32-character key of an encrypted file. */
    var secretKey: String? = null
    /** 1: the resource's listeners are told when this config becomes the latest. */
    var updateType: Int = 0
    /** 1: the hub preloads the resource when it finds its config in a full-config check. */
    var preloadMode: Int = 0
    val resId: String get() = id

    /** A config the hub can work with: id, version, size, MD5 and url are all given. */
    fun isValid(): Boolean =
        id.isNotEmpty() && version >= 0 && size > 0 && md5.isNotEmpty() && downloadUrl.isNotEmpty()

    /**
     * Whether the resource's files are where [local] says: a directory (unzipped) or a file; a
     * strict check also compares a file's size and MD5 with the config's.
     */
    fun isValid(appInfo: AppInfo2, strict: Boolean): Boolean = isLocalFileValid(appInfo, strict)

    /** A big resource's merged directory (bigResPath) and its local path, as the big-res patch sets them. */
    var downloadPath: String? by ::bigResPath
    var localPath: String by ::local

    fun isLocalFileValid(appInfo: AppInfo2, strict: Boolean): Boolean {
        val path = local
        if (path.isNullOrEmpty()) return false
        val file = File(path)
        if (!file.exists()) return false
        if (!strict || file.isDirectory) return true
        if (size > 0 && file.length() != size) return false
        return md5.isEmpty() || md5.equals(fileMd5(file), ignoreCase = true)
    }

    override fun toString(): String =
        "ResConfig(id=$id, version=$version, size=$size, md5=$md5, url=$downloadUrl, local=$local)"
}

/** The MD5 of a file's content as lowercase hex. */
fun fileMd5(file: File): String {
    val digest = MessageDigest.getInstance("MD5")
    file.inputStream().use { input ->
        val buf = ByteArray(8192)
        while (true) {
            val n = input.read(buf)
            if (n < 0) break
            digest.update(buf, 0, n)
        }
    }
    return digest.digest().joinToString("") { "%02x".format(it) }
}
