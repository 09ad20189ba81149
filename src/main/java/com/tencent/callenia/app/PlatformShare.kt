/*
 * Prepares local files for the system share sheet. stageFilesForShare copies each file into a new
 * session directory under cacheDir/platform_share and returns FileProvider content URIs.
 * createShareIntent wraps those URIs and MIME types in a chooser that grants read access. Session
 * directories are removed only by the age check at the start of a later staging call. logInfo and
 * logWarn write each message to logcat and also try Xlog.
 */
package com.tencent.callenia.app

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.content.FileProvider
import com.tencent.mars.xlog.Xlog
import java.io.File
import java.util.ArrayList
import java.util.HashMap

/**
 * 系统分享：把待分享文件拷到 cacheDir/platform_share/ 下的 staging 会话目录，
 * 通过 FileProvider 包成 content:// URI，再构造 ACTION_SEND / ACTION_SEND_MULTIPLE 的 chooser。
 * 每次 staging 前先清理超过 1 小时的旧 staging 目录。
 */
object PlatformShare {
    private const val TAG = "PlatformShare"

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 把 [filePaths] 拷到 cacheDir 的 staging 会话目录、套 FileProvider URI 后返回。
     * content:// 路径直接透传；不存在的路径跳过。
     */
    fun stageFilesForShare(
        context: Context,
        filePaths: List<String>,
    ): ArrayList<Uri> {
        // 先清理旧 staging 目录；只删除超过 1 小时的。
        cleanupOldStaging(context)

        // The directory name is the current millis plus a random number in 0..999999, for example
        // <millis>_48213; mkdirs also creates platform_share on first use.
        val sessionDir = File(context.cacheDir, STAGING_ROOT_NAME + File.separator +
            System.currentTimeMillis().toString() + "_" + (Math.random() * 1_000_000).toInt())
        // mkdirs returns false both on failure and when the directory already exists, so only a
        // path that is still not a directory throws.
        if (!sessionDir.mkdirs() && !sessionDir.isDirectory) {
            throw IllegalStateException("cannot create staging dir: ${sessionDir.absolutePath}")
        }
        val authority = context.packageName + FILE_PROVIDER_AUTHORITY_SUFFIX
        val uris = ArrayList<Uri>(filePaths.size)
        // 记录每个源文件名在本批次中已用到的最大序号，用于生成 " (N)" 去重名。
        val usedNames = HashMap<String, Int>()
        for (rawPath in filePaths) {
            // content:// 来源直接透传 URI，不需要 staging。
            if (rawPath.startsWith("content://", false)) {
                uris.add(Uri.parse(rawPath))
                continue
            }

            val src = File(rawPath)
            // Missing paths and directories are skipped, so the returned list can be shorter than
            // filePaths or empty.
            if (!src.exists() || !src.isFile) {
                Log.w(TAG, "shareFiles: skip missing path=$rawPath")
                continue
            }
            val packaged = src.name.ifEmpty { "file" }

            // 与 staging 目录中已有文件或同批次已用名冲突时加 " (N)" 避免覆盖。
            var outName = File(sessionDir, packaged)
            // Example in one batch: the first a.txt is kept as a.txt and records 1, the second
            // starts from 1, tries a (2).txt and records 2, and the third becomes a (3).txt. Names
            // with no dot or a leading dot, like .env, get the suffix at the end: .env (2).
            if (!outName.exists() && !usedNames.containsKey(packaged)) {
                usedNames[packaged] = 1
            } else {
                val dotIdx = packaged.lastIndexOf('.')
                val base = if (dotIdx > 0) packaged.substring(0, dotIdx) else packaged
                val ext = if (dotIdx > 0) packaged.substring(dotIdx) else ""
                var n = usedNames[packaged] ?: 1
                do {
                    n += 1
                    outName = File(sessionDir, base + " (" + n + ")" + ext)
                } while (outName.exists())
                usedNames[packaged] = n
            }
            src.copyTo(outName, true)
            // The authority must match a FileProvider declared for this package whose paths cover
            // the cache directory, otherwise getUriForFile throws.
            uris.add(FileProvider.getUriForFile(context, authority, outName))
        }
        return uris
    }

    // staging 根目录名：固定常量，方便 cleanupOldStaging 用同一名字定位清理范围。
    private const val STAGING_ROOT_NAME = "platform_share"
    // staging 会话目录保留时长：1 小时。
    private const val STAGING_MAX_AGE_MS = 60L * 60L * 1_000L
    // FileProvider authority 后缀，拼在 packageName 之后。
    private const val FILE_PROVIDER_AUTHORITY_SUFFIX = ".platformshare.fileprovider"

    /**
     * logcat 同步输出，另外一份写入 Xlog 文件；Xlog 写入失败时仅 logcat。
     */
    fun logInfo(message: String) {
        Log.i(TAG, message)
        try {
            Xlog.logWrite2(
                Xlog.LEVEL_INFO, TAG, "", "", 0, android.os.Process.myPid(),
                Thread.currentThread().id, Looper.getMainLooper().thread.id, message,
            )
        } catch (_: Throwable) {}
    }

    fun logWarn(message: String) {
        Log.w(TAG, message)
        try {
            Xlog.logWrite2(
                Xlog.LEVEL_WARNING, TAG, "", "", 0, android.os.Process.myPid(),
                Thread.currentThread().id, Looper.getMainLooper().thread.id, message,
            )
        } catch (_: Throwable) {}
    }

    private fun cleanupOldStaging(context: Context) {
        try {
            val root = File(context.cacheDir, STAGING_ROOT_NAME)
            val list = root.listFiles() ?: return
            val cutoff = System.currentTimeMillis() - STAGING_MAX_AGE_MS
            for (child in list) {
                // A missing root ends the call through the null from listFiles. Otherwise each
                // session directory is aged by its own modification time against now minus
                // 3,600,000 ms, and any failure is only logged.
                if (child.lastModified() < cutoff) {
                    child.deleteRecursively()
                }
            }
        } catch (e: Exception) {
            Log.w(TAG, "cleanupOldStaging failed", e)
        }
    }

    // 把给定 URI 列表按单/多文件构造分享意图，并包成 chooser。
    // MIME 类型：单个类型直接用；多个类型主类型一致时用 "<主类型>/*"，否则 "*/*"。
    fun createShareIntent(
        uris: ArrayList<Uri>,
        mimeTypes: List<String>,
        subject: String?,
        text: String?,
    ): Intent {
        var mimeType = "*/*"
        if (mimeTypes.size == 1) {
            mimeType = mimeTypes[0].ifEmpty { "*/*" }
        } else if (mimeTypes.size > 1) {
            val major = mimeTypes[0].substringBefore('/', "")
            if (major.isNotEmpty() && mimeTypes.all { it.substringBefore('/', "") == major }) {
                mimeType = "$major/*"
            }
        }
        // Exactly one URI uses ACTION_SEND with a single stream; zero or several use
        // ACTION_SEND_MULTIPLE with the whole list.
        val intent = if (uris.size == 1) {
            Intent(Intent.ACTION_SEND).apply {
                type = mimeType
                putExtra(Intent.EXTRA_STREAM, uris[0])
                if (!subject.isNullOrEmpty()) putExtra(Intent.EXTRA_SUBJECT, subject)
                if (!text.isNullOrEmpty()) putExtra(Intent.EXTRA_TEXT, text)
            }
        } else {
            Intent(Intent.ACTION_SEND_MULTIPLE).apply {
                type = mimeType
                putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                if (!subject.isNullOrEmpty()) putExtra(Intent.EXTRA_SUBJECT, subject)
                if (!text.isNullOrEmpty()) putExtra(Intent.EXTRA_TEXT, text)
            }
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // 用 Intent.createChooser 让用户每次显式选择目标 app。
        val chooser = Intent.createChooser(intent, null)
        // NEW_TASK lets the chooser be started from a non-Activity context; the read grant is set
        // on both the chooser and the wrapped intent.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return chooser
    }
}
