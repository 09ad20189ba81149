/*
 * Receives method-channel calls, accepts only shareToSession, and checks that the SDK from
 * DeviceStateUtils exists and that the app is installed. It then logs capability and signing
 * identity. Text and link messages are built and sent on the calling thread with the shared store
 * handler. Image and file payloads are handed to FileSender on a single-thread executor. Helpers
 * sanitize names, copy into the share cache, grant URI reads, and write each log line to both
 * logcat and Xlog.
 */
package app.wecom

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel.MethodCallHandler as MethodCallHandler2
import io.flutter.plugin.common.MethodChannel.Result as MethodResult
import com.tencent.mars.xlog.Xlog
import com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor
import com.tencent.wework.api.model.WWMediaLink
import com.tencent.wework.api.model.WWMediaText
import android.app.Activity
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.regex.Pattern
import io.flutter.plugin.common.MethodChannel.Result as ResultCallback

/** Handles `shareToSession` calls by sending text, links, images or files to WeCom. */
class WeComSharePlugin(activity: Activity) : MethodCallHandler2 {
    /**
     * Only the application context is kept. It supplies the package name, package manager, cache
     * directory and URI grants.
     */
    val appContext: Context = activity.applicationContext
    /**
     * One worker thread, so queued file sends run one after another in submission order.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * A single handler instance is passed to every sendMessage, including those made through
     * ShareTask via plugin.store.
     */
    val store: WeComBaseRespHandler = WeComBaseRespHandler()

    override fun onMethodCall(call: MethodCall, result: MethodResult) {
        // Any other method name gets notImplemented and nothing else runs.
        if (call.method != "shareToSession") { result.notImplemented(); return }

        val sdk = DeviceStateUtils.wwApi
        if (sdk == null) {
            logWarn("shareToSession rejected: WeCom SDK not initialized")
            result.error("SDK_UNAVAILABLE", "WeCom SDK not initialized",
                mapOf("detail" to "not_initialized"))
            return
        }
        // A throw from the installed check is logged and treated as not installed, producing
        // NOT_INSTALLED.
        val installed = try {
            sdk.isWWAppInstalled
        } catch (t: Throwable) {
            Log.w(TAG, "isWWAppInstalled threw ${t.javaClass.simpleName}: ${t.message}")
            false
        }
        if (!installed) {
            logWarn("shareToSession rejected: WeCom not installed")
            result.error("NOT_INSTALLED", "WeCom not installed",
                mapOf("detail" to "not_installed"))
            return
        }

        // Capability probing is only logged; a failure here does not stop the share.
        try {
            val supportApi = sdk.isWWAppSupportAPI
            val apiLevel = sdk.getWWAppSupportAPI()
            val name = sdk.getWWAppName()
            val types = sdk.getInstalledApiAppTypes()
            logInfo("capability supportApi=$supportApi apiLevel=$apiLevel appName=$name installedTypes=$types")
        } catch (t: Throwable) {
            logWarn("probeWeComCapability threw ${t.javaClass.simpleName}: ${t.message}")
        }

        // Log the package name and signing-certificate MD5 together with the
        // configured WeCom identity.
        val pkg = appContext.packageName
        // Yields the hex MD5 of the first signing certificate. It gives "null" when no certificate
        // bytes are found, or "err:" plus the exception name when lookup fails, so this step never
        // throws.
        val sigMd5 = runCatching {
            @Suppress("DEPRECATION")
            val pi = if (Build.VERSION.SDK_INT >= 28) {
                val flags = android.content.pm.PackageManager.GET_SIGNING_CERTIFICATES
                InstalledAppListMonitor.getPackageInfo(appContext.packageManager, pkg, flags)
            } else {
                val flags = android.content.pm.PackageManager.GET_SIGNATURES
                InstalledAppListMonitor.getPackageInfo(appContext.packageManager, pkg, flags)
            }
            @Suppress("DEPRECATION")
            val sigBytes = if (Build.VERSION.SDK_INT >= 28) {
                val info = pi.signingInfo
                // With multiple signers the current content signers are read; otherwise the
                // certificate history is read, and its first entry is hashed.
                val sigs = if (info != null && info.hasMultipleSigners()) {
                    info.apkContentsSigners
                } else {
                    info?.signingCertificateHistory
                }
                sigs?.firstOrNull()?.toByteArray()
            } else {
                pi.signatures?.firstOrNull()?.toByteArray()
            }
            if (sigBytes == null) {
                "null"
            } else {
                val digest = MessageDigest.getInstance("MD5").digest(sigBytes)
                // Each byte becomes two lowercase hex digits, e.g. 10 gives 0a and -1 gives ff, so
                // a 16-byte digest yields 32 characters.
                digest.joinToString("") { "%02x".format(it) }
            }
        }.getOrElse { "err:${it.javaClass.simpleName}" }
        logInfo(
            "identity pkg=$pkg sigMd5=$sigMd5 " +
                "schema=${DeviceStateUtils.schema} appId=${DeviceStateUtils.appId} " +
                "agentId='${DeviceStateUtils.agentId}'",
        )

        val appId = DeviceStateUtils.appId
        val agentId = DeviceStateUtils.agentId
        val store = store

        // A missing type becomes empty and falls through to rejectUnsupported.
        val type = call.argument<String>("type").orEmpty()
        when (type) {
            "text" -> {
                val text = call.argument<String>("text").orEmpty()
                // Empty text is rejected as UNSUPPORTED rather than as a send failure.
                if (text.isEmpty()) { rejectUnsupported(result as ResultCallback, type); return }
                val msg = WWMediaText(text)
                msg.appId = appId
                msg.agentId = agentId
                val info = "textLen=${text.length}"
                try {
                    logInfo("payload type=$type $info")
                    // Sent synchronously on the calling thread; a false return and a throw map to
                    // the distinct details sent_failed and send_threw.
                    val ok = sdk.sendMessage(msg, store)
                    if (!ok) {
                        logWarn("shareToSession sendMessage returned false type=$type")
                        result.error("FAILED", "sendMessage returned false",
                            mapOf("detail" to "sent_failed"))
                        return
                    }
                    logInfo("shareToSession sent type=$type")
                    result.success(true)
                } catch (t: Throwable) {
                    logWarn("shareToSession FAILED: ${t.javaClass.simpleName}: ${t.message}")
                    result.error("FAILED", "sendMessage threw ${t.javaClass.simpleName}",
                        mapOf("detail" to "send_threw"))
                }
            }

            "image", "file" -> {
                // The file is copied and sent on the executor.
                val filePath = call.argument<String>("localPath").orEmpty()
                val file = File(filePath)
                // Rejects an empty path, a missing file or a directory before anything is queued.
                if (filePath.isEmpty() || !file.exists() || !file.isFile) {
                    logWarn("shareToSession rejected: local file not readable type=$type")
                    result.error("FAILED", "local file is not readable",
                        mapOf("detail" to "file_missing"))
                    return
                }
                // Falls back to the last path segment, e.g. /data/files/report.pdf gives
                // report.pdf, and to the whole path if that segment is empty.
                val fileName = call.argument<String>("fileName").takeUnless { it.isNullOrEmpty() }
                    ?: filePath.substringAfterLast('/').ifEmpty { filePath }

                // The result is handed to FileSender and is not answered here.
                executor.execute(
                    FileSender(this, file, fileName, type, appId, agentId, result as ResultCallback, sdk),
                )
            }

            "link" -> {
                val url = call.argument<String>("url").orEmpty()
                if (url.isEmpty()) { rejectUnsupported(result as ResultCallback, type); return }
                val msg = WWMediaLink()
                msg.appId = appId
                msg.agentId = agentId
                msg.webpageUrl = url
                msg.title = call.argument<String>("title").orEmpty()
                msg.description = call.argument<String>("description").orEmpty()
                // Only http(s) thumbnail URLs are passed on.
                val thumb = call.argument<String>("thumbnailPath")
                // Local paths and other schemes leave thumbUrl unset, and the log then shows "-".
                if (!thumb.isNullOrEmpty() &&
                    (thumb.startsWith("http://") || thumb.startsWith("https://"))
                ) {
                    msg.thumbUrl = thumb
                }
                val info = "url=$url title='${msg.title}' thumbUrl=${msg.thumbUrl ?: "-"}"
                try {
                    logInfo("payload type=$type $info")
                    val ok = sdk.sendMessage(msg, store)
                    if (!ok) {
                        logWarn("shareToSession sendMessage returned false type=$type")
                        result.error("FAILED", "sendMessage returned false",
                            mapOf("detail" to "sent_failed"))
                        return
                    }
                    logInfo("shareToSession sent type=$type")
                    result.success(true)
                } catch (t: Throwable) {
                    logWarn("shareToSession FAILED: ${t.javaClass.simpleName}: ${t.message}")
                    result.error("FAILED", "sendMessage threw ${t.javaClass.simpleName}",
                        mapOf("detail" to "send_threw"))
                }
            }

            else -> rejectUnsupported(result as ResultCallback, type)
        }
    }

    /**
     * Copies [source] into a freshly emptied `share/wecom` cache directory under
     * a sanitized name, falling back to the source name and then to "artifact".
     */
    @Throws(IOException::class)
    fun copyToCache(source: File, displayName: String): File {
        // The directory is wiped on every call, so any earlier copy is deleted before the new one
        // is written.
        val dir = File(appContext.cacheDir, "share/wecom")
        if (dir.exists()) dir.deleteRecursively()
        if (!dir.exists()) dir.mkdirs()
        // Example: a/b:c.txt becomes a_b_c.txt. A name of "..." trims to empty, so the sanitized
        // source name is used, and if that is blank too the name becomes artifact.
        val safe = sanitizeFileName(displayName).ifBlank {
            sanitizeFileName(source.name).ifBlank { "artifact" }
        }
        val target = File(dir, safe)
        // Opening the target for output truncates any existing file; an IOException from reading
        // or writing propagates to the caller.
        source.inputStream().use { input ->
            target.outputStream().use { output -> input.copyTo(output) }
        }
        return target
    }

    /** Grants read access to [uri] to each known WeCom package, logging failures. */
    fun grantUriToWeCom(uri: Uri) {
        // Each grant is tried on its own, so a failure for one package is logged and the next is
        // still attempted.
        for (pkg in ALLOWED_PACKAGES) {
            runCatching {
                appContext.grantUriPermission(pkg, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }.onFailure {
                Log.w(TAG, "grantUriPermission($pkg) threw ${it.javaClass.simpleName}: ${it.message}")
            }
        }
    }

    companion object {
        private const val TAG = "WeComSharePlugin"

        @JvmField
        val ALLOWED_PACKAGES = arrayOf("com.tencent.wework", "com.tencent.weworklocal")

        // Path separators, reserved characters and control characters.
        private val NON_PRINTABLE_CHARS = Pattern.compile("[\\\\/:*?\"<>|\\p{Cntrl}]")

        /**
         * Replaces path separators, reserved and control characters with '_',
         * then trims surrounding whitespace and trailing dots.
         */
        @JvmStatic
        fun sanitizeFileName(raw: String): String {
            // Example: "  name?.txt.. " becomes "  name_.txt.. ", then trimming yields
            // "name_.txt".
            val cleaned = NON_PRINTABLE_CHARS.matcher(raw).replaceAll("_")
            return cleaned.trim().trimEnd('.')
        }

        @JvmStatic
        fun rejectUnsupported(result: ResultCallback, type: String) {
            // Always answers with code UNSUPPORTED and detail unsupported, whether the type is
            // unknown or a required field is empty.
            logWarn("shareToSession rejected: unsupported payload type=$type")
            result.error("UNSUPPORTED", "unsupported share payload",
                mapOf("detail" to "unsupported"))
        }

        /** Logs to logcat and Xlog. */
        @JvmStatic
        fun logInfo(msg: String) {
            Log.i(TAG, msg)
            // Info lines go to Xlog at level 2.
            writeXlog(2, msg)
        }

        @JvmStatic
        fun logWarn(msg: String) {
            Log.w(TAG, msg)
            // Warnings go to Xlog at level 3.
            writeXlog(3, msg)
        }

        @JvmStatic
        fun writeXlog(level: Int, msg: String) {
            // Any throw from Xlog is discarded so logging never fails the caller; the call carries
            // the process id, the current thread id and the main thread id.
            runCatching {
                Xlog.logWrite2(
                    level, TAG, "", "", 0,
                    android.os.Process.myPid(),
                    Thread.currentThread().id,
                    Looper.getMainLooper().thread.id,
                    msg,
                )
            }
        }
    }
}
