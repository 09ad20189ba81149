/*
 * Bridges a Flutter method channel and event channel to the Tencent QQ OpenSDK, serving mini
 * program launches, QQ session shares and QZone shares. Each request lazily gets a cached SDK
 * handle from createTencent, which first loads a native library, and then checks that QQ is
 * installed. Native shares park their MethodChannel.Result in pendingResult until shareListener
 * reports back; a newer share fails the older one first. Local files that are not shared as native
 * images go to a single-thread executor through shareLocalFile. The lifecycle callback and the
 * cancel method clear the mini program flag after a launch.
 */
package app.qq

import android.app.Activity
import android.app.Application.ActivityLifecycleCallbacks
import android.content.Context
import android.os.Bundle
import android.util.Log

import com.tencent.tauth.Tencent

import java.io.File
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.regex.Pattern

import nativelib.NativeLibraryGate

import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Handles QQ session / QZone sharing and QQ mini program launches through the Tencent OpenSDK.
 */
class QqSharePlugin(val activity: Activity) : MethodChannel.MethodCallHandler, EventChannel.StreamHandler {

    /** Loads the packaged QQ safe-edit native library and reports the outcome as a [Result]. */
    private val safeEditLibrary = NativeLibraryGate(
        { name: String -> LibraryLoader.loadLibraryRef(name) },
        { path: String -> System.load(path) },
    )

    /**
     * One worker thread, so queued QQFileShareTask jobs run one at a time in submission order, off
     * the caller's thread.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /** Cached SDK handle once the packaged QQ safe-edit library loads. */
    private var tencent: Tencent? = null
    /**
     * Result of the one native share that is waiting for shareListener; a new share errors it as
     * superseded before replacing it, and emitError or a throwing SDK call clears it.
     */
    var pendingResult: MethodChannel.Result? = null
    /**
     * Fallback that goes with pendingResult; only the native image share sets it, and it is
     * cleared whenever pendingResult is cleared by emitError or a failed image share.
     */
    var pendingCallback: (() -> Unit)? = null
    var listener: EventChannel.EventSink? = null
    /** Launch request state; dropped when a launch is accepted or cancelled from Dart. */
    var pendingLaunch: Any? = null

    /**
     * Shared by every shareToQQ and shareToQzone call, so SDK callbacks reach this plugin's
     * pending state.
     */
    val shareListener = QqUiListener(this, 1)

    /** Set once QQ accepted a mini program launch; cleared on resume or on a Dart-side cancel. */
    var miniProgramPending: Boolean = false
    /**
     * Read-only view of miniProgramPending for callers outside the plugin.
     */
    val hasMiniProgramPending: Boolean get() = miniProgramPending
    /**
     * Alias of listener; onListen and onCancel write through it.
     */
    var eventSink: EventChannel.EventSink?
        get() = listener
        set(value) { listener = value }

    /**
     * Must be registered with the Application to have any effect; only the resume hook does work.
     */
    val activityCallback: ActivityLifecycleCallbacks = object : ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityResumed(activity: Activity) {
            // Identity check, so resumes of other activities in the same app leave the flag alone.
            if (activity !== this@QqSharePlugin.activity) return
            if (!miniProgramPending) return
            // Cleared on the first matching resume, so later resumes log nothing.
            miniProgramPending = false
            Log.i(TAG, "mini program resume observed")
        }

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {}
    }

    /** Dart listens on qq_share/events: a mini program return kept while nobody listened is sent now. */
    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        // A null sink is stored as is; the safe call then skips delivery, but pendingLaunch is
        // still dropped.
        eventSink = events
        // A kept launch value goes out exactly once, to the first listener after it was stored.
        pendingLaunch?.let { events?.success(it) }
        pendingLaunch = null
    }

    override fun onCancel(arguments: Any?) {
        eventSink = null
    }

    /** Completes the pending share call with an error and drops its fallback. */
    fun emitError(code: String, message: String) {
        // No pending call means nothing to report, so the method returns without touching
        // pendingCallback.
        val previous = pendingResult ?: return
        // State is cleared before calling error, so a throwing Result cannot leave a stale pending
        // call or fallback behind.
        pendingResult = null
        pendingCallback = null
        try {
            previous.error(code, message, null)
        } catch (throwable: Throwable) {
            Log.w(TAG, "emitError threw: ${throwable.message}")
        }
    }

    /** Clear the mini program pending state; a Dart-side cancel also drops the launch request. */
    fun clearPending(reason: String) {
        // Logs only when the flag was actually set, but clears it either way.
        if (miniProgramPending) {
            Log.i(TAG, "mini program pending cleared reason=$reason")
        }
        miniProgramPending = false
        // Other reasons keep pendingLaunch, so a later onListen can still deliver it.
        if (reason == REASON_DART_CANCEL) {
            pendingLaunch = null
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            METHOD_LAUNCH_MINI_PROGRAM -> {
                // Null becomes an empty string; surrounding spaces are trimmed, so " 1101 " is
                // accepted as "1101" while "", "12a" or "1 2" are rejected.
                val appId = call.argument<String>(ARG_APP_ID)?.trim().orEmpty()
                if (appId.isEmpty() || !appId.all(Char::isDigit)) {
                    result.error(ERROR_FAILED, "invalid mini app id", null)
                    return
                }
                // May be empty; it is passed to the SDK unchanged.
                val entryPath = call.argument<String>(ARG_ENTRY_PATH).orEmpty()
                // Unlike the share methods, a missing SDK here is reported as FAILED rather than
                // SDK_UNAVAILABLE.
                val qq = createTencent()
                if (qq == null) {
                    result.error(ERROR_FAILED, "QQ SDK not initialized", null)
                    return
                }
                // Any exception from the check counts as not installed.
                val installed = try {
                    qq.isQQInstalled(activity)
                } catch (throwable: Throwable) {
                    Log.w(TAG, "isQQInstalled threw before mini launch: ${throwable.javaClass.simpleName}")
                    false
                }
                if (!installed) {
                    result.error(ERROR_NOT_INSTALLED, "QQ is not installed", null)
                    return
                }
                val open = try {
                    // A throw ends the call with FAILED and leaves miniProgramPending unchanged.
                    qq.startMiniApp(activity, appId, entryPath, "release")
                } catch (throwable: Throwable) {
                    Log.w(TAG, "startMiniApp threw: ${throwable.javaClass.simpleName}")
                    result.error(ERROR_FAILED, "startMiniApp threw", null)
                    return
                }
                Log.i(TAG, "startMiniApp appId=$appId pathLen=${entryPath.length} code=$open")
                // Only code 0 counts as accepted; -2 maps to NOT_INSTALLED and every other code,
                // such as 1, is returned to Dart inside the FAILED message.
                when (open) {
                    -2 -> result.error(ERROR_NOT_INSTALLED, "QQ needs install or upgrade", null)
                    0 -> {
                        // Setting the flag lets the next resume of this activity clear it; any
                        // stored launch value is dropped.
                        miniProgramPending = true
                        pendingLaunch = null
                        result.success(true)
                    }
                    else -> result.error(ERROR_FAILED, "startMiniApp code=$open", null)
                }
            }
            // Checks run in order SDK handle, installed QQ, session share support, and only then
            // is the payload read.
            METHOD_SHARE_TO_QQ_SESSION -> {
                val qq = createTencent()
                if (qq == null) {
                    result.error(ERROR_SDK_UNAVAILABLE, "QQ SDK not initialized", null)
                    return
                }
                val installed = try {
                    qq.isQQInstalled(activity)
                } catch (throwable: Throwable) {
                    Log.w(TAG, "isQQInstalled threw before share: ${throwable.javaClass.simpleName}")
                    false
                }
                if (!installed) {
                    result.error(ERROR_NOT_INSTALLED, "QQ is not installed", null)
                    return
                }
                if (!Tencent.isSupportShareToQQ(activity)) {
                    result.error(ERROR_UNSUPPORTED, "QQ share API is not supported", null)
                    return
                }

                // Blank strings count as missing; the description falls back to the final title,
                // so with neither given both are DEFAULT_TITLE.
                val title = call.argument<String>(ARG_TITLE)?.takeIf(String::isNotBlank) ?: DEFAULT_TITLE
                val description = call.argument<String>(ARG_DESCRIPTION)?.takeIf(String::isNotBlank) ?: title
                val localPath = call.argument<String>(ARG_LOCAL_PATH)?.takeIf(String::isNotBlank)
                val url = call.argument<String>(ARG_URL)?.takeIf {
                    it.startsWith("http://") || it.startsWith("https://")
                }
                val mimeType = call.argument<String>(ARG_MIME_TYPE)?.takeIf(String::isNotBlank)
                // A null mimeType compares false here. A title ending in ".gif" also marks the
                // payload as a GIF, even when the path has another extension.
                val isGif = mimeType.equals("image/gif", ignoreCase = true) ||
                    localPath?.lowercase()?.endsWith(".gif") == true ||
                    title.lowercase().endsWith(".gif")
                // An explicit isImage argument wins over the MIME type, so isImage=false with
                // "image/png" is not sent as an image.
                val isImage = call.argument<Boolean>(ARG_IS_IMAGE)
                    ?: mimeType?.startsWith("image/") == true
                // GIFs never take the native image route; for example isImage=true with "a.gif"
                // falls through to shareLocalFile with the original mimeType.
                val shareImage = isImage && !isGif
                Log.i(
                    TAG,
                    "shareToQQSession payload titleLen=${title.length} hasLocal=${localPath != null} " +
                        "hasUrl=${url != null} mime=${mimeType ?: "-"} " +
                        "isImage=$shareImage",
                )

                // Priority is native image share, then generic local file, then url; a local path
                // always beats a url.
                if (localPath != null && shareImage) {
                    val file = File(localPath)
                    // Checked here, before any pending state is replaced.
                    if (!file.exists() || !file.isFile) {
                        result.error(ERROR_FAILED, "local image is not readable", null)
                        return
                    }

                    val params = Bundle().apply {
                        putInt("req_type", 5)
                        putString("imageLocalUrl", localPath)
                        putString("title", title)
                        putString("summary", description)
                        putString("appName", APP_NAME)
                        putInt("cflag", 2)
                    }
                    // Used when QQ rejects the native image share: fall back to sharing the file itself.
                    val fallback: () -> Unit = {
                        pendingResult?.let { shareLocalFile(it, title, description, localPath, "image/*") }
                    }
                    // Any earlier waiting share is failed first, so its Dart future completes
                    // instead of hanging; a throwing error call is ignored.
                    pendingResult?.let { previous ->
                        try {
                            previous.error(ERROR_FAILED, "superseded by new share call", null)
                        } catch (_: Throwable) {
                        }
                    }
                    // Result and fallback are stored before the SDK call, so a callback that
                    // arrives during shareToQQ already finds them.
                    pendingResult = result
                    pendingCallback = fallback
                    // On a throw, the same Result is handed to the file share path, so Dart still
                    // gets exactly one answer.
                    try {
                        qq.shareToQQ(activity, params, shareListener)
                    } catch (throwable: Throwable) {
                        pendingResult = null
                        pendingCallback = null
                        Log.w(TAG, "share image with OpenSDK failed: ${throwable.javaClass.simpleName}")
                        shareLocalFile(result, title, description, localPath, "image/*")
                    }
                    // Returns so no later branch can also complete this Result.
                    return
                }

                // Non-image files, and images excluded as GIFs, are shared through the background
                // task with the caller's mimeType, which may be null.
                if (localPath != null) {
                    shareLocalFile(
                        result,
                        title,
                        description,
                        localPath,
                        mimeType,
                    )
                    return
                }

                // Url shares have no fallback, so a throwing SDK call ends with FAILED.
                if (url != null) {
                    val params = Bundle().apply {
                        putInt("req_type", 1)
                        putString("title", title)
                        putString("summary", description)
                        putString("targetUrl", url)
                        putString("appName", APP_NAME)
                        putInt("cflag", 2)
                    }
                    pendingResult?.let { previous ->
                        try {
                            previous.error(ERROR_FAILED, "superseded by new share call", null)
                        } catch (_: Throwable) {
                        }
                    }
                    pendingResult = result
                    // Clears any fallback left from an earlier image share so it cannot run for
                    // this url share.
                    pendingCallback = null
                    try {
                        qq.shareToQQ(activity, params, shareListener)
                    } catch (throwable: Throwable) {
                        // Only pendingResult needs clearing; pendingCallback was already set to
                        // null above.
                        pendingResult = null
                        Log.w(TAG, "share url with OpenSDK failed: ${throwable.javaClass.simpleName}")
                        result.error(ERROR_FAILED, "QQ url share failed", null)
                    }
                    return
                }

                result.error(ERROR_UNSUPPORTED, "No shareable local file or url", null)
            }
            // Same SDK and installed checks as the session share, but there is no share support
            // check here.
            METHOD_SHARE_TO_QZONE -> {
                val qq = createTencent()
                if (qq == null) {
                    result.error(ERROR_SDK_UNAVAILABLE, "QQ SDK not initialized", null)
                    return
                }
                val installed = try {
                    qq.isQQInstalled(activity)
                } catch (throwable: Throwable) {
                    Log.w(TAG, "isQQInstalled threw before qzone share: ${throwable.javaClass.simpleName}")
                    false
                }
                if (!installed) {
                    result.error(ERROR_NOT_INSTALLED, "QQ is not installed", null)
                    return
                }

                // QZone needs a webpage target, so anything other than an http(s) url
                // is rejected with a descriptive error before reaching the SDK.
                val title = call.argument<String>(ARG_TITLE)?.takeIf(String::isNotBlank) ?: DEFAULT_TITLE
                val description = call.argument<String>(ARG_DESCRIPTION)?.takeIf(String::isNotBlank) ?: title
                val url = call.argument<String>(ARG_URL)?.takeIf {
                    it.startsWith("http://") || it.startsWith("https://")
                }
                if (url == null) {
                    result.error(ERROR_UNSUPPORTED, "QZone share requires http(s) target url", null)
                    return
                }
                // Unlike the session share, the MIME type is never consulted; a missing flag means
                // false.
                val isImage = call.argument<Boolean>(ARG_IS_IMAGE) ?: false
                Log.i(
                    TAG,
                    "shareToQZone payload titleLen=${title.length} urlLen=${url.length} isImage=$isImage",
                )

                val params = Bundle().apply {
                    putInt("req_type", 1)
                    putString("title", title)
                    putString("summary", description)
                    putString("targetUrl", url)
                    putString("appName", APP_NAME)
                    if (isImage) {
                        putStringArrayList(
                            "imageUrl",
                            arrayListOf(url),
                        )
                    }
                }
                // Same supersede rule as the session shares, since they all share pendingResult.
                pendingResult?.let { previous ->
                    try {
                        previous.error(ERROR_FAILED, "superseded by new share call", null)
                    } catch (_: Throwable) {
                    }
                }
                pendingResult = result
                pendingCallback = null
                try {
                    // Completion is left to shareListener; only a throw answers here, with FAILED.
                    qq.shareToQzone(activity, params, shareListener)
                } catch (throwable: Throwable) {
                    pendingResult = null
                    Log.w(TAG, "shareToQzone failed: ${throwable.javaClass.simpleName}")
                    result.error(ERROR_FAILED, "QQ Zone share failed", null)
                }
            }
            // Dart's cancel clears miniProgramPending and pendingLaunch, but leaves pendingResult
            // alone.
            METHOD_CANCEL_MINI_PROGRAM_LAUNCH -> {
                // Only local state is cleared; the call is acknowledged with a null success.
                clearPending(REASON_DART_CANCEL)
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }

    /**
     * Checks the file on the calling thread, answering at once when it is missing or a directory.
     * Otherwise the Result, file and text go to a QQFileShareTask on the executor, and the task
     * must complete the Result.
     */
    fun shareLocalFile(
        result: MethodChannel.Result,
        title: String,
        description: String,
        localPath: String,
        mimeType: String?,
    ) {
        val file = File(localPath)
        if (!file.exists() || !file.isFile) {
            result.error(ERROR_FAILED, "local file is not readable", null)
            return
        }
        executor.execute(
            QQFileShareTask(
                this,
                file,
                title,
                result,
                description,
                mimeType,
            ),
        )
    }

    /**
     * Returns the cached handle when present. A failed attempt caches nothing, so every later call
     * retries the library load and SDK creation.
     */
    fun createTencent(): Tencent? {
        // The activity is used for its package name, while the SDK receives its application
        // context.
        val appContext: Context = activity
        tencent?.let { return it }
        return try {
            // Runs on each attempt that is not cached, before the native library is loaded.
            Tencent.setIsPermissionGranted(true)
            // The SDK needs the packaged QQ safe-edit native library; skip creating it when that failed to load.
            val safeEdit = safeEditLibrary.load()
            // A failed load returns null without creating an SDK instance; callers then answer
            // with an SDK error.
            if (safeEdit.isFailure) {
                val cause = safeEdit.exceptionOrNull()
                Log.w(
                    TAG,
                    "create Tencent for share rejected: packaged QQ safe-edit library failed to load " +
                        "(${cause?.javaClass?.simpleName}: ${cause?.message})",
                )
                return null
            }
            // For package "com.example.app" the authority is "com.example.app.fileprovider", which
            // must match a provider declared in the manifest.
            val authority = "${appContext.packageName}.fileprovider"
            Tencent.createInstance(
                QQ_APP_ID,
                appContext.applicationContext,
                authority,
            ).also { tencent = it }
        } catch (throwable: Throwable) {
            Log.w(TAG, "create Tencent for share failed: ${throwable.javaClass.simpleName}")
            null
        }
    }

    /**
     * Copies into a fresh random folder under cache/share on each call, so equal names never
     * overwrite each other; old folders are not removed here.
     */
    fun copyToCache(file: File, suggestedName: String): File {
        val shareDir = File(activity.cacheDir, "share")
        val uuidDir = File(shareDir, UUID.randomUUID().toString())
        if (!uuidDir.exists()) {
            uuidDir.mkdirs()
        }
        // The suggested name is tried first, then the source file's name, then "artifact". For
        // example "..." sanitizes to blank, so "photo.png" from the source is used instead.
        val safeName = sanitizeFileName(suggestedName).ifBlank {
            sanitizeFileName(file.name).ifBlank { "artifact" }
        }
        val target = File(uuidDir, safeName)
        // Both streams are closed by use even when the copy throws; an exception reaches the
        // caller and may leave a partial file.
        file.inputStream().use { input ->
            target.outputStream().use { output ->
                input.copyTo(output)
            }
        }
        return target
    }

    /**
     * Channel method names, argument keys and error codes must match the Dart side exactly.
     */
    companion object {
        private const val TAG = "QQSharePlugin"
        private const val QQ_APP_ID = "QQ_APP_ID_PLACEHOLDER"
        private const val DEFAULT_TITLE = "CalleNia"
        private const val APP_NAME = "CalleNia"

        private const val METHOD_LAUNCH_MINI_PROGRAM = "launchMiniProgram"
        private const val METHOD_SHARE_TO_QZONE = "shareToQZone"
        private const val METHOD_CANCEL_MINI_PROGRAM_LAUNCH = "cancelMiniProgramLaunch"
        private const val METHOD_SHARE_TO_QQ_SESSION = "shareToQQSession"

        private const val ERROR_FAILED = "FAILED"
        private const val ERROR_NOT_INSTALLED = "NOT_INSTALLED"
        private const val ERROR_UNSUPPORTED = "UNSUPPORTED"
        // Returned when createTencent() yields no SDK instance, kept distinct from
        // NOT_INSTALLED so the failure is not reported as a missing QQ.
        private const val ERROR_SDK_UNAVAILABLE = "SDK_UNAVAILABLE"

        private const val ARG_TITLE = "title"
        private const val ARG_DESCRIPTION = "description"
        private const val ARG_LOCAL_PATH = "localPath"
        private const val ARG_URL = "url"
        private const val ARG_MIME_TYPE = "mimeType"
        private const val ARG_IS_IMAGE = "isImage"
        private const val ARG_APP_ID = "appId"
        private const val ARG_ENTRY_PATH = "path"

        private const val REASON_DART_CANCEL = "dart_cancel"

        /**
         * Replaces backslash, slash, colon, star, question mark, quote, angle brackets, pipe and
         * control characters with "_", then trims spaces and strips trailing dots. For example
         * "a/b:c?.png.. " becomes "a_b_c_.png".
         */
        private fun sanitizeFileName(raw: String): String {
            return Pattern.compile("[\\\\/:*?\"<>|\\p{Cntrl}]")
                .matcher(raw)
                .replaceAll("_")
                .trim()
                .trimEnd('.')
        }
    }
}
