/*
 * Bridges Flutter-facing requests to Android platform work: it validates recording arguments and
 * sends them to RecordingForegroundService, forwards audio playback state, opens files in other
 * apps, merges images and vets URIs. Recording and playback calls share state through the
 * services' companion fields pendingSession, currentSession and currentState. These fields decide
 * whether an intent goes through NotificationChannels.startForegroundSafely or plain startService.
 * To open a file externally, the code copies it into a fresh cache staging directory and exposes
 * it through a FileProvider URI. It then drops this app's own activities and duplicates, grants
 * read access, and launches one target or a chooser. Results go back as maps built by buildResult.
 */
package com.tencent.callenia.app

import android.app.Activity
import android.content.ClipData
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import android.webkit.WebView

import androidx.core.content.FileProvider

import com.tencent.mars.xlog.Xlog
import com.tencent.qmethod.pandoraex.monitor.ContactsMonitor
import com.tencent.qmethod.protection.monitor.InstalledAppListMonitor

import io.flutter.plugin.common.MethodChannel

import java.io.File
import java.io.IOException
import java.net.URI
import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.Locale
import java.util.regex.Pattern

object ExternalLaunchHelper {

    private const val TAG = "ExternalLaunch"

    var scrollView: SentinelScrollView? = null
    /**
     * Channel for pushing events to Dart; while it is null, onStatusBarScrollToTop sends nothing.
     */
    var shareBridge: MethodChannel? = null
    var lastRequestCode: Int? = null

    /** Tells Dart that the status bar was tapped (the sentinel scrolled to its top). */
    fun onStatusBarScrollToTop() {
        shareBridge?.invokeMethod("onStatusBarScrollToTop", null)
    }

    /**
     * Writes to logcat and then to xlog; any Throwable from the xlog write is swallowed, so a
     * logging failure never reaches the caller.
     */
    fun logInfo(msg: String) {
        android.util.Log.i(TAG, msg)
        try {
            Xlog.logWrite2(
                2, TAG, "", "", 0, android.os.Process.myPid(), Thread.currentThread().id,
                Looper.getMainLooper().thread.id, msg,
            )
        } catch (e: Throwable) {
            // xlog 写入失败时忽略
        }
    }

    /**
     * Mirrors logInfo with a warning-level logcat call and a different xlog level argument; xlog
     * failures are swallowed the same way.
     */
    fun logWarning(msg: String) {
        android.util.Log.w(TAG, msg)
        try {
            Xlog.logWrite2(
                3, TAG, "", "", 0, android.os.Process.myPid(), Thread.currentThread().id,
                Looper.getMainLooper().thread.id, msg,
            )
        } catch (e: Throwable) {
            // xlog 写入失败时忽略
        }
    }

    // ── 参数解析 / 白名单校验 ─────────────────────────────────────────────────────────────────────

    fun parseRecordingArgs(arguments: Any?): RecordingForegroundSession {
        // A non-map argument or any failed check throws IllegalArgumentException. Each value is
        // trimmed, and a missing or non-string value becomes empty, so an absent label fails its
        // length check.
        val map = arguments as? Map<*, *>
            ?: throw IllegalArgumentException("Recording session arguments are required.")
        val sourceId = (map["sourceId"] as? String)?.trim().orEmpty()
        val sourceLabel = (map["sourceLabel"] as? String)?.trim().orEmpty()
        val phase = (map["phase"] as? String)?.trim().orEmpty()
        val phaseLabel = (map["phaseLabel"] as? String)?.trim().orEmpty()
        if (sourceId !in RecordingForegroundSession.deviceTypes) {
            throw IllegalArgumentException("Unsupported recording source.")
        }
        // Lengths are counted after trimming, e.g. a 32-char source label passes and a 33-char one
        // is rejected; the phase label allows up to 64.
        if (sourceLabel.isEmpty() || sourceLabel.length > 32) {
            throw IllegalArgumentException("Invalid recording source label.")
        }
        if (phase !in RecordingForegroundSession.recordingStates) {
            throw IllegalArgumentException("Unsupported recording phase.")
        }
        if (phaseLabel.isEmpty() || phaseLabel.length > 64) {
            throw IllegalArgumentException("Invalid recording phase label.")
        }
        return RecordingForegroundSession(
            sourceId = sourceId,
            sourceLabel = sourceLabel,
            phase = phase,
            phaseLabel = phaseLabel,
        )
    }

    fun updateRecording(context: Context, session: RecordingForegroundSession) {
        // The session is stored before the intent is sent. Foreground start is forced only when no
        // session is current; otherwise the update goes through startService.
        RecordingForegroundService.pendingSession = session
        dispatchRecordingIntent(
            context = context,
            action = "com.tencent.callenia.action.RECORDING_UPDATE",
            session = session,
            forceForeground = RecordingForegroundService.currentSession == null,
        )
    }

    /**
     * active is true exactly when currentSession is non-null; sourceId and phase are null while
     * idle.
     */
    fun getRecordingState(): Map<String, Any?> {
        val session = RecordingForegroundService.currentSession
        return mapOf(
            "active" to (session != null),
            "sourceId" to session?.sourceId,
            "phase" to session?.phase,
        )
    }

    fun updateAudioPlayback(context: Context, state: AudioPlaybackState) {
        val intent = Intent(context, AudioPlaybackForegroundService::class.java).apply {
            action = "com.tencent.callenia.action.AUDIO_PLAYBACK_UPDATE"
            putExtra("title", state.title)
            putExtra("position_ms", state.position)
            putExtra("duration_ms", state.duration)
            putExtra("playing", state.playing)
            putExtra("playback_rate", state.rate)
        }
        // On Android O and later, an update sent while no playback state exists yet goes through
        // startForegroundSafely. Later updates, and every update below O, use startService.
        if (
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            AudioPlaybackForegroundService.currentState == null
        ) {
            NotificationChannels.startForegroundSafely(context, intent)
            return
        }
        context.startService(intent)
    }

    fun startRecording(context: Context, session: RecordingForegroundSession) {
        // Unlike updateRecording, a start always asks for a foreground start.
        RecordingForegroundService.pendingSession = session
        dispatchRecordingIntent(
            context = context,
            action = "com.tencent.callenia.action.RECORDING_START",
            session = session,
            forceForeground = true,
        )
    }

    fun stopRecording(context: Context) {
        // pendingSession is cleared before the stop and currentSession after it, so
        // getRecordingState reports inactive once this returns.
        RecordingForegroundService.pendingSession = null
        context.stopService(Intent(context, RecordingForegroundService::class.java))
        RecordingForegroundService.currentSession = null
    }

    private fun dispatchRecordingIntent(
        context: Context,
        action: String,
        session: RecordingForegroundSession,
        forceForeground: Boolean,
    ) {
        val intent = Intent(context, RecordingForegroundService::class.java).apply {
            this.action = action
            putExtra("source_id", session.sourceId)
            putExtra("source_label", session.sourceLabel)
            putExtra("phase", session.phase)
            putExtra("phase_label", session.phaseLabel)
        }
        // Below Android O, forceForeground has no effect and startService is used either way.
        if (forceForeground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannels.startForegroundSafely(context, intent)
        } else {
            context.startService(intent)
        }
    }

    fun openFileExternally(
        activity: Activity,
        file: File,
        mimeType: String,
    ): Map<String, Any?> {
        // 清理过期 staging（超过 1 小时的目录）
        try {
            // Best-effort cleanup: entries under external_open whose lastModified is more than
            // 3,600,000 ms (one hour) old are deleted. An exception is only logged, so opening
            // continues.
            val stagingRoot = File(activity.cacheDir, "external_open")
            val cutoff = System.currentTimeMillis() - 60 * 60 * 1000L
            stagingRoot.listFiles()?.forEach { dir ->
                if (dir.lastModified() < cutoff) {
                    dir.deleteRecursively()
                }
            }
        } catch (e: Exception) {
            Log.w("ExternalFileOpenProbe", "cleanupOldStaging failed", e)
        }

        val stagingDir = File(activity.cacheDir, "external_open").let {
            // The name joins the current millis and a random number in 0..999999, so separate
            // calls get separate folders.
            File(it, "${System.currentTimeMillis()}_${(Math.random() * 1_000_000).toInt()}")
        }
        // mkdirs returns false when the directory already exists, so isDirectory is checked before
        // failing.
        if (!stagingDir.mkdirs() && !stagingDir.isDirectory) {
            throw IllegalStateException("cannot create staging dir: ${stagingDir.absolutePath}")
        }
        // An empty name falls back to file. copyTo does not overwrite and throws if the target
        // exists, but the directory was just created.
        val targetFile = File(stagingDir, file.name.ifEmpty { "file" })
        file.copyTo(targetFile)

        // getUriForFile throws if no FileProvider with this authority covers the staging path.
        val authority = "${activity.packageName}.platformshare.fileprovider"
        val uri = FileProvider.getUriForFile(activity, authority, targetFile)

        val viewIntent = buildViewIntent(activity, uri, mimeType, targetFile.name)
        val pm = activity.packageManager
        // TIRAMISU and later use the ResolveInfoFlags overload and older versions the int-flag
        // overload, both with MATCH_DEFAULT_ONLY.
        val candidates = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            InstalledAppListMonitor.queryIntentActivities(
                pm,
                viewIntent,
                PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong()),
            )
        } else {
            @Suppress("DEPRECATION")
            com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor
                .queryIntentActivities(pm, viewIntent, PackageManager.MATCH_DEFAULT_ONLY)
        }
        val externalCandidates = filterUniqueExternalApps(activity, candidates)
        Log.i(
            "ExternalFileOpenProbe",
            "openFileExternally name=${targetFile.name} mime=$mimeType total=${candidates.size} external=${externalCandidates.size}",
        )
        // Type -1 means no external handler; the staged copy is left for a later cleanup pass.
        if (externalCandidates.isEmpty()) {
            return buildResult(-1, "no app found to open file")
        }

        // The system's resolved default counts only if its component is one of the filtered
        // external candidates.
        val systemDefault: ResolveInfo? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            pm.resolveActivity(
                viewIntent,
                PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong()),
            )
        } else {
            @Suppress("DEPRECATION")
            pm.resolveActivity(viewIntent, PackageManager.MATCH_DEFAULT_ONLY)
        }
        val systemDefaultComponent = systemDefault?.toComponentName()
        val defaultCandidate = if (systemDefault != null && systemDefaultComponent != null) {
            externalCandidates.firstOrNull { it.toComponentName() == systemDefaultComponent }
        } else {
            null
        }

        when {
            // Three launch paths: the matching default app directly, the only candidate directly,
            // or otherwise a chooser.
            defaultCandidate != null -> {
                val directIntent = buildViewIntent(activity, uri, mimeType, targetFile.name).apply {
                    component = defaultCandidate.toComponentName()
                }
                grantUriReadPermission(activity, uri, listOf(defaultCandidate))
                activity.startActivity(directIntent)
            }
            externalCandidates.size == 1 -> {
                val singleIntent = buildViewIntent(activity, uri, mimeType, targetFile.name).apply {
                    component = externalCandidates.first().toComponentName()
                }
                grantUriReadPermission(activity, uri, externalCandidates)
                activity.startActivity(singleIntent)
            }
            else -> {
                // The chooser's main target is the first candidate's explicit intent, and the rest
                // go into EXTRA_INITIAL_INTENTS. E.g. with apps A, B and C, A is the target and B
                // and C are extra entries.
                val chooserIntent = Intent.createChooser(
                    externalCandidates.map { app ->
                        buildViewIntent(activity, uri, mimeType, targetFile.name).apply {
                            component = app.toComponentName()
                        }
                    }.first(),
                    null,
                ).apply {
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    clipData = ClipData.newUri(activity.contentResolver, targetFile.name, uri)
                }
                val initialTargets = externalCandidates
                    .map { app -> buildViewIntent(activity, uri, mimeType, targetFile.name).apply {
                        component = app.toComponentName()
                    } }
                    .drop(1)
                if (initialTargets.isNotEmpty()) {
                    chooserIntent.putExtra(
                        Intent.EXTRA_INITIAL_INTENTS,
                        initialTargets.toTypedArray(),
                    )
                }
                // Read access is granted to every candidate package, so whichever entry the user
                // picks can read the staged URI.
                grantUriReadPermission(activity, uri, externalCandidates)
                activity.startActivity(chooserIntent)
            }
        }
        // Type 0 is returned once startActivity has been called; it does not report whether the
        // target app opened the file.
        return buildResult(0, "done")
    }

    // ── 构造外部打开 Intent ──────────────────────────────────────────────────────────────────────

    private fun buildViewIntent(
        activity: Activity,
        uri: Uri,
        mimeType: String,
        displayName: String,
    ): Intent {
        // The URI is set both as data and as ClipData so FLAG_GRANT_READ_URI_PERMISSION applies to
        // it; displayName serves only as the ClipData label.
        return Intent(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            clipData = ClipData.newUri(activity.contentResolver, displayName, uri)
            setDataAndType(uri, mimeType)
        }
    }

    // ── 去重与权限授予辅助 ────────────────────────────────────────────────────────────────────────

    private fun filterUniqueExternalApps(
        activity: Activity,
        candidates: List<ResolveInfo>,
    ): ArrayList<ResolveInfo> {
        // Keeps first-seen order. LinkedHashSet.add returns false for a repeated component, so
        // duplicates are dropped, along with entries from this app's own package and entries
        // without a usable component. E.g. [own, A, A, B] gives [A, B].
        val seen = LinkedHashSet<ComponentName>()
        return candidates.filterTo(arrayListOf()) { app ->
            val componentName = app.toComponentName() ?: return@filterTo false
            if (componentName.packageName == activity.packageName) {
                return@filterTo false
            }
            seen.add(componentName)
        }
    }

    fun canOpenFileExternally(
        activity: Activity,
        file: File,
        mimeType: String,
    ): Boolean {
        // Queries against the original file, not a staged copy. If the provider cannot map the
        // file, the query uses the MIME type alone and so may match a different set of apps than
        // openFileExternally sees.
        val probeIntent = Intent(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            var probeUri: android.net.Uri? = null
            try {
                val authority = "${activity.packageName}.platformshare.fileprovider"
                probeUri = FileProvider.getUriForFile(activity, authority, file)
            } catch (e: Exception) {
                android.util.Log.d("ExternalFileOpenProbe", "uriForQuery fallback to type-only name=${file.name}: ${e.message}")
            }
            if (probeUri != null) {
                setDataAndType(probeUri, mimeType)
            } else {
                type = mimeType
            }
        }
        val pm = activity.packageManager
        val candidates = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            com.tencent.qmethod.protection.monitor.InstalledAppListMonitor
                .queryIntentActivities(pm, probeIntent, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong()))
        } else {
            @Suppress("DEPRECATION")
            com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor
                .queryIntentActivities(pm, probeIntent, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY)
        }
        val externalCount = filterUniqueExternalApps(activity, candidates).size
        // True when at least one app outside this package remains after filtering.
        val canOpen = externalCount > 0
        android.util.Log.i(
            "ExternalFileOpenProbe",
            "canOpenFileExternally name=${file.name} mime=$mimeType total=${candidates.size} external=$externalCount",
        )
        return canOpen
    }

    private fun grantUriReadPermission(
        activity: Activity,
        uri: Uri,
        apps: List<ResolveInfo>,
    ) {
        // Packages with a null or blank name are skipped; the grant is per package, not per
        // activity.
        apps.forEach { app ->
            val packageName = app.activityInfo?.packageName?.takeIf { it.isNotBlank() } ?: return@forEach
            activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }

    private fun ResolveInfo.toComponentName(): ComponentName? {
        // Returns null when either name is missing or blank, and filterUniqueExternalApps rejects
        // such entries.
        val packageName = activityInfo?.packageName.orEmpty()
        val className = activityInfo?.name.orEmpty()
        if (packageName.isBlank() || className.isBlank()) {
            return null
        }
        return ComponentName(packageName, className)
    }

    /**
     * Shape of every result returned to the caller: an int type code and a message.
     */
    internal fun buildResult(type: Int, message: String): Map<String, Any?> {
        return mapOf(
            "type" to type,
            "message" to message,
        )
    }

    /**
     * Stacks the decoded images top to bottom at x = 0 on a white canvas; e.g. images 300 and 500
     * px tall land at y = 0 and y = 300. Files that fail to decode are skipped without moving y,
     * and pixels beyond the canvas size are clipped. RGB_565 has no alpha. Returns compress's
     * result, and opening the output can throw IOException.
     */
    @Throws(IOException::class)
    @JvmStatic
    fun mergeImagesToJpeg(filePaths: List<String>, outputPath: String, canvasWidth: Int, canvasHeight: Int, quality: Int): Boolean {
        val result = android.graphics.Bitmap.createBitmap(canvasWidth, canvasHeight, android.graphics.Bitmap.Config.RGB_565)
        val canvas = android.graphics.Canvas(result)
        canvas.drawColor(android.graphics.Color.WHITE)
        val options = android.graphics.BitmapFactory.Options().apply {
            inPreferredConfig = android.graphics.Bitmap.Config.RGB_565
        }
        var y = 0
        filePaths.forEach { path ->
            val bitmap = android.graphics.BitmapFactory.decodeFile(path, options) ?: return@forEach
            canvas.drawBitmap(bitmap, 0f, y.toFloat(), null)
            y += bitmap.height
            // Each source bitmap is recycled right after drawing, so at most one decoded image is
            // held besides the canvas.
            bitmap.recycle()
        }
        val stream = java.io.FileOutputStream(outputPath)
        val compressed = stream.use {
            result.compress(android.graphics.Bitmap.CompressFormat.JPEG, quality, stream)
        }
        result.recycle()
        return compressed
    }

    /**
     * The view is detached from its parent, if it has one, before destroy is called.
     */
    fun destroyWebView(webView: WebView) {
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.destroy()
    }

    fun isContentUri(uriString: String): Boolean {
        return runCatching {
            val uri = URI(uriString)
            val authority = uri.rawAuthority
            uri.scheme == ContentResolver.SCHEME_CONTENT &&
                !authority.isNullOrEmpty() &&
                uri.rawUserInfo == null &&
                uri.port == -1 &&
                uri.rawFragment == null
        }.getOrDefault(false)
    }

    /**
     * Flags a URI when the display name reported by its provider contains ../ or, for file and
     * content schemes, when it points into this app's private data. A null URI gives false, and a
     * failed query or missing _display_name column only skips the name check.
     */
    fun isIllegalUri(activity: MainActivity, uri: android.net.Uri?): Boolean {
        if (uri == null) return false
        var cursor: Cursor? = null
        // The cursor is closed in finally, even when the query throws.
        val displayName: String? = try {
            cursor = ContactsMonitor.query(activity.contentResolver, uri, null, null, null, null)
            val queried = cursor
            if (queried != null && queried.moveToFirst()) {
                val columnIndex = queried.getColumnIndex("_display_name")
                if (columnIndex >= 0) queried.getString(columnIndex) else null
            } else {
                null
            }
        } catch (e: Throwable) {
            Log.w("IllegalUriValidator", "[queryDisplayName] failed: $e")
            null
        } finally {
            cursor?.close()
        }
        if (!displayName.isNullOrEmpty() && displayName.contains("../")) {
            Log.w("IllegalUriValidator", "[isIllegalDisplayName] displayName contains ../  name=$displayName")
            return true
        }
        // Decoded path with dot segments resolved, so the checks below see the real location.
        val path = uri.path?.let { p ->
            runCatching { File(p).canonicalPath }.getOrElse { File(p).normalize().path }
        }
        // Lowercased so the prefix and dataDir checks ignore case; dataDir is lowercased to match.
        // The resolved path is appended so those checks also cover the decoded location.
        val uriString = (uri.toString() + "\n" + path.orEmpty()).lowercase(Locale.US)
        val packageName = activity.packageName
        val dataDir = activity.applicationInfo?.dataDir
        val scheme = uri.scheme
        // URIs with any other scheme are never flagged.
        if (scheme == ContentResolver.SCHEME_FILE || scheme == ContentResolver.SCHEME_CONTENT) {
            // 命中任一静态规则即视为非法
            val dataPrefix = "/data/data/$packageName/"
            if (uriString.contains(dataPrefix)) {
                Log.w("IllegalUriValidator", "[isIllegalByStaticRules] uri contains $dataPrefix")
                return true
            }
            if (!dataDir.isNullOrEmpty() && uriString.contains(dataDir.lowercase(Locale.US))) {
                Log.w("IllegalUriValidator", "[isIllegalByStaticRules] uri contains dataDir=$dataDir")
                return true
            }
            // Matches the app's private data under any user id, e.g.
            // /data/user/10/<package>/files/x; path is decoded with dot segments resolved.
            if (path != null && Pattern.matches("^/data/user/\\d+/" + Pattern.quote(packageName) + "/.*$", path)) {
                Log.w("IllegalUriValidator", "[isIllegalByStaticRules] uri matches /data/user/\\d+/$packageName/")
                return true
            }
            return false
        }
        return false
    }

}
