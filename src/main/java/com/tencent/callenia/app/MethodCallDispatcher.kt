/*
 * Routes Flutter method-channel calls to native Android work, with the handler index fixed at
 * construction picking one of ten groups. Indexes 0 to 8 cover: a status-bar scroll sentinel,
 * clipboard reads, custom-tab launch, probing and opening files in other apps, plain URL launch,
 * saving to downloads, sharing files, soft-input mode switching and an HTML clipboard write; any
 * other index brings MainActivity back to front. Each call is matched first on that index, then on
 * the method name, and unknown names answer notImplemented. Some branches reply at once, while
 * clipboard reads, image export, saving and sharing pass result to a thread or executor task that
 * replies later. The sentinel view and the saved soft-input bits live in ExternalLaunchHelper
 * fields, so every dispatcher instance shares them.
 */
package com.tencent.callenia.app

import android.Manifest
import android.app.Activity
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.os.Process
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import app.bridge.WebTaskRunnable
import app.task3.SettleLambda
import app.turing.AsyncJobTask
import app.wecom.ShareTask
import com.tencent.callenia.app.ExternalLaunchHelper.buildResult
import com.tencent.callenia.app.ExternalLaunchHelper.canOpenFileExternally
import com.tencent.callenia.app.ExternalLaunchHelper.lastRequestCode
import com.tencent.callenia.app.ExternalLaunchHelper.logInfo
import com.tencent.callenia.app.ExternalLaunchHelper.logWarning
import com.tencent.callenia.app.ExternalLaunchHelper.onStatusBarScrollToTop
import com.tencent.callenia.app.ExternalLaunchHelper.openFileExternally
import com.tencent.callenia.app.ExternalLaunchHelper.scrollView
import com.tencent.mars.xlog.Xlog
import com.tencent.qmethod.pandoraex.monitor.ClipboardMonitor
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File

/**
 * handlerIndex never changes after construction, so one instance only ever serves the method names
 * of its own branch.
 */
class MethodCallDispatcher(activity: MainActivity, private val handlerIndex: Int) : MethodChannel.MethodCallHandler {

    /**
     * Stored widened to Activity, but callers must still pass a MainActivity to the constructor.
     */
    private val activity: Activity = activity

    /**
     * Each path must answer result exactly once, either here or through the task it hands result
     * to; the early returns after an error or success reply keep a second answer from being sent.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (this.handlerIndex) {
            0 -> {
                when (call.method) {
                    "start" -> {
                        // The sentinel is attached only once: a repeated start while one is
                        // present just replies success without adding a second view.
                        if (scrollView == null) {
                            val content = activity.findViewById<ViewGroup>(android.R.id.content)
                            if (content == null) {
                                Log.w("StatusBarScrollToTop", "start skipped reason=noContent")
                            } else {
                                // 插入到 index 0，使哨兵 view 位于 content 的首个子 view
                                val sv = SentinelScrollView(activity) { onStatusBarScrollToTop() }
                                // Adding at index 0 with MATCH_PARENT both ways makes the sentinel
                                // fill the content area and draw beneath the existing children.
                                content.addView(
                                    sv,
                                    0,
                                    FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                    ),
                                )
                                // Keeping the view in the shared helper field lets stop find and
                                // remove it, and makes later starts no-ops.
                                scrollView = sv
                                Log.i("StatusBarScrollToTop", "start attached")
                            }
                        }
                        result.success(null)
                    }
                    "stop" -> {
                        // Copied to a local so the null check and the removal use the same
                        // reference; stop with nothing attached still replies success.
                        val sv = scrollView
                        if (sv != null) {
                            // stop 时移除 view 并清理引用
                            (sv.parent as? ViewGroup)?.removeView(sv)
                            scrollView = null
                            Log.i("StatusBarScrollToTop", "stop detached")
                        }
                        result.success(null)
                    }
                    else -> result.notImplemented()
                }
            }
            1 -> {
                when (call.method) {
                    "hasImage" -> {
                        try {
                            // Only the clip description is read, not the clip items, so the MIME
                            // check never fetches content; any Throwable on this path answers
                            // false rather than an error.
                            val cm = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            val desc = ClipboardMonitor.getPrimaryClipDescription(cm)
                            // A null description, when there is no primary clip, also gives false.
                            val hasImage = desc?.hasMimeType("image/*") ?: false
                            result.success(hasImage)
                        } catch (t: Throwable) {
                            Log.w(
                                "ClipboardImage",
                                ("hasImage failed: " + t.javaClass.simpleName) + ": " + t.message,
                            )
                            result.success(false)
                        }
                    }
                    "getHtml" -> {
                        // Reading runs on a new thread and ClipboardTextReader replies through
                        // result; the third argument selects its mode, 0 here and 1 for getText.
                        Thread(ClipboardTextReader(activity, result, 0)).start()
                    }
                    "getText" -> {
                        Thread(ClipboardTextReader(activity, result, 1)).start()
                    }
                    "getImages" -> {
                        val outDir = call.argument<String>("directory")
                        // maxItems defaults to 50 when absent and is clamped to 0..50, so 200
                        // becomes 50 and -3 becomes 0; directory may be null and is passed on as
                        // is.
                        val requestedLimit = call.argument<Int>("maxItems") ?: 50
                        val maxItems = requestedLimit.coerceIn(0, 50)
                        Thread(
                            AsyncJobTask(
                                outDir,
                                activity,
                                maxItems,
                                result,
                                1,
                            ),
                        ).start()
                    }
                    "probeText" -> {
                        try {
                            val cm = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            val desc = ClipboardMonitor.getPrimaryClipDescription(cm)
                            // No primary clip replies null rather than a map, which callers can
                            // tell apart from a map with hasText false.
                            if (desc == null) {
                                result.success(null)
                                return
                            }
                            // The marker is the description timestamp as text on API 26 and later
                            // and null below that, so it can only be compared between probes where
                            // the platform records it.
                            val changeMarker = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                desc.timestamp.toString()
                            } else {
                                null
                            }
                            result.success(
                                mapOf(
                                    "changeMarker" to changeMarker,
                                    "hasText" to desc.hasMimeType("text/*"),
                                ),
                            )
                        } catch (t: Throwable) {
                            Log.w(
                                "ClipboardImage",
                                ("probeText failed: " + t.javaClass.simpleName) + ": " + t.message,
                            )
                            result.success(null)
                        }
                    }
                    else -> result.notImplemented()
                }
            }
            2 -> {
                when (call.method) {
                    "launch" -> {
                        // Only a missing url is an error here; an empty string is parsed and
                        // passed on.
                        val url = call.argument<String>("url") ?: run {
                            result.error("INVALID_ARGUMENT", "url is required", null)
                            return
                        }
                        val uri = Uri.parse(url)
                        var opened = false
                        // The custom tab is tried only when some installed browser supports custom
                        // tabs; otherwise opened stays false and nothing is launched by this
                        // branch.
                        if (CustomTabsClient.getPackageName(activity, emptyList(), false) != null) {
                            val builder = CustomTabsIntent.Builder()
                            builder.setShowTitle(false)
                            // Label of the copy-link menu item
                            val label = activity.getString(2131689842)
                            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent
                            // across launches; the mutability flag is added only from API 31,
                            // where one must be given.
                            val copyLinkIntent = PendingIntent.getBroadcast(
                                activity,
                                0,
                                Intent(activity, CustomTabsCopyLinkReceiver::class.java),
                                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0)
                                    or PendingIntent.FLAG_UPDATE_CURRENT,
                            )
                            builder.addMenuItem(label, copyLinkIntent)
                            val customTabsIntent = builder.build()
                            try {
                                // opened becomes true only if launchUrl returns, so the reply
                                // reports whether the tab actually started.
                                customTabsIntent.launchUrl(activity, uri)
                                opened = true
                            } catch (e: ActivityNotFoundException) {
                                // no app can show the custom tab
                            }
                        }
                        result.success(opened)
                    }
                    else -> result.notImplemented()
                }
            }
            3 -> {
                when (call.method) {
                    "canOpenFileExternally" -> {
                        val path = call.argument<String>("path").orEmpty()
                        val mimeType = call.argument<String>("mimeType").orEmpty().ifBlank { "*/*" }
                        if (path.isBlank()) {
                            result.success(false)
                            return
                        }
                        val file = File(path)
                        // A blank path, or a path that is not an existing regular file such as a
                        // directory, answers false without calling the helper.
                        if (!file.exists() || !file.isFile) {
                            result.success(false)
                            return
                        }
                        try {
                            result.success(
                                canOpenFileExternally(
                                    activity,
                                    file,
                                    mimeType,
                                ),
                            )
                        } catch (e: Exception) {
                            Log.w(
                                "ExternalFileOpenProbe",
                                "canOpenFileExternally failed path=$path mime=$mimeType",
                                e,
                            )
                            // A probe failure becomes PROBE_FAILED with the exception message, or
                            // the class name when the message is null.
                            result.error("PROBE_FAILED", e.message ?: e.javaClass.simpleName, null)
                        }
                    }
                    "openFileExternally" -> {
                        val path = call.argument<String>("path").orEmpty()
                        val mimeType = call.argument<String>("mimeType").orEmpty().ifBlank { "*/*" }
                        if (path.isBlank()) {
                            // Unlike the probe, a missing file is a success reply carrying the map
                            // buildResult makes from -2, so the caller reads the outcome from the
                            // map.
                            result.success(buildResult(-2, "file not found"))
                            return
                        }
                        val file = File(path)
                        if (!file.exists() || !file.isFile) {
                            result.success(buildResult(-2, "file not found"))
                            return
                        }
                        // Launch failures are folded into the same map shape: -1 when no activity
                        // handles the file, -4 with the message for any other exception.
                        val map = try {
                            openFileExternally(activity, file, mimeType)
                        } catch (e: ActivityNotFoundException) {
                            Log.w("ExternalFileOpenProbe", "openFileExternally no app path=$path mime=$mimeType", e)
                            buildResult(-1, "no app found to open file")
                        } catch (e: Exception) {
                            Log.w("ExternalFileOpenProbe", "openFileExternally failed path=$path mime=$mimeType", e)
                            buildResult(-4, e.message ?: e.javaClass.simpleName)
                        }
                        val type = map["type"]
                        // A map whose type entry is 0 defers the reply to SettleLambda; any other
                        // map, including one with no type entry, is sent at once.
                        if (type == 0) {
                            val callback = SettleLambda(file, result, map, 2)
                            val application = activity.application
                            // Without an Application no lifecycle watch can be registered, so the
                            // callback runs immediately with the reason no-application.
                            if (application == null) {
                                callback.invoke("no-application")
                            } else {
                                val watcher = Watcher(application, activity, callback)
                                // The watcher is registered before its timeout runnable is posted
                                // for 3000 ms on the watcher's handler, giving callback both
                                // lifecycle events and the timeout as routes to run.
                                application.registerActivityLifecycleCallbacks(watcher)
                                watcher.handler.postDelayed(watcher.timeoutRunnable, 3000L)
                            }
                        } else {
                            result.success(map)
                        }
                    }
                    else -> result.notImplemented()
                }
            }
            4 -> {
                when (call.method) {
                    "launch" -> {
                        val url = call.argument<String?>("url")
                        // Null and empty url are both rejected, here with the code INVALID_ARG
                        // rather than the INVALID_ARGUMENT used by the custom-tab launch.
                        if (url.isNullOrEmpty()) {
                            result.error("INVALID_ARG", "url is empty", null)
                            return
                        }
                        try {
                            val uri = Uri.parse(url)
                            val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                                // NEW_TASK with MULTIPLE_TASK starts the target in a new task even
                                // when a task for it already exists.
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                            }
                            val pm = activity.getPackageManager()
                            // resolveActivity only feeds the log line, with the text null when
                            // nothing resolves; startActivity runs either way.
                            val resolveInfo = pm.resolveActivity(intent, 0)
                            val scheme = uri.scheme
                            val resolved = resolveInfo?.activityInfo?.name ?: "null"
                            val pkg = resolveInfo?.activityInfo?.packageName ?: "null"
                            logInfo("launching scheme=" + scheme + " resolved=" + resolved + " pkg=" + pkg)
                            activity.startActivity(intent)
                            logInfo("startActivity ok scheme=" + uri.scheme)
                            result.success(true)
                        } catch (e: ActivityNotFoundException) {
                            logWarning("no app handles scheme=" + Uri.parse(url).scheme)
                            result.success(false)
                        } catch (e: Exception) {
                            logWarning("launch failed scheme=" + Uri.parse(url).scheme + " err=" + e.message)
                            result.error("LAUNCH_FAILED", e.message ?: e.javaClass.simpleName, null)
                        }
                    }
                    else -> result.notImplemented()
                }
            }
            5 -> {
                when (call.method) {
                    "saveToDownloads" -> {
                        val path = call.argument<String>("path").orEmpty()
                        val fileName = call.argument<String>("fileName").orEmpty()
                        // A blank mimeType defaults to application/octet-stream.
                        val mimeType = call.argument<String>("mimeType").orEmpty().ifBlank { "application/octet-stream" }

                        // Both path and fileName must be non-blank before any storage work starts.
                        if (path.isBlank() || fileName.isBlank()) {
                            result.error("INVALID_ARGS", "path and fileName required", null)
                            return
                        }

                        // Below API 29 the write needs the legacy storage permission, and without
                        // it the call fails with NEEDS_PICKER and nothing is written; from API 29
                        // on no check is made here.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
                            ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        ) {
                            result.error("NEEDS_PICKER", "legacy storage permission not granted", null)
                            return
                        }

                        // The copy runs on the shared ioExecutor, and WebTaskRunnable is handed
                        // result so it can reply when done.
                        DownloadsFileSaver.ioExecutor.execute(
                            WebTaskRunnable(
                                activity,
                                path,
                                fileName,
                                mimeType,
                                result,
                            ),
                        )
                    }
                    else -> result.notImplemented()
                }
            }
            6 -> {
                when (call.method) {
                    "shareFiles" -> {
                        val handler = PlatformShare.mainHandler
                        // Both lists default to empty when absent and keep raw element types; only
                        // paths must be non-empty, so mimeTypes may be shorter or empty.
                        val paths = call.argument<List<*>>("paths") ?: emptyList<Any>()
                        val mimeTypes = call.argument<List<*>>("mimeTypes") ?: emptyList<Any>()
                        val subject = call.argument<String?>("subject")
                        val text = call.argument<String?>("text")
                        if (paths.isEmpty()) {
                            result.error("INVALID_ARG", "paths is empty", null)
                            return
                        }
                        // ShareTask gets both the application context and the activity, runs on a
                        // new thread and replies through result.
                        val appContext = activity.getApplicationContext()
                        val act = activity
                        PlatformShare.logInfo("shareFiles entry: " + paths.size + " file(s)")
                        Thread(
                            ShareTask(
                                appContext,
                                paths,
                                mimeTypes,
                                subject,
                                text,
                                result,
                                act,
                            ),
                        ).start()
                    }
                    else -> result.notImplemented()
                }
            }
            7 -> {
                when (call.method) {
                    "adjustPan" -> {
                        val window = activity.window
                        val attrs = window.attributes
                        // Masking with 240 keeps only those bits of softInputMode, and only the
                        // first adjustPan records them, so restore returns to the mode before the
                        // first call; for mode 21, 21 and 240 gives 16 to save.
                        val currentMode = attrs.softInputMode and 240
                        if (lastRequestCode == null) {
                            lastRequestCode = currentMode
                        }
                        // Clears the 240 bits and sets 32 while keeping the rest: 21 and not 240
                        // is 5, then 5 or 32 is 37.
                        val newMode = (attrs.softInputMode and 240.inv()) or 32
                        window.setSoftInputMode(newMode)
                        result.success(null)
                    }
                    "restore" -> {
                        // Puts the saved bits back over the current other bits: saved 16 with 37
                        // and not 240, which is 5, merges to 21. With nothing saved the window is
                        // left unchanged.
                        val savedMode = lastRequestCode
                        val window2 = activity.window
                        if (savedMode != null) {
                            val attrs2 = window2.attributes
                            val currentMode2 = attrs2.softInputMode and 240.inv()
                            val merged = savedMode or currentMode2
                            window2.setSoftInputMode(merged)
                        }
                        // Clearing the record lets the next adjustPan save afresh, and a second
                        // restore does nothing.
                        lastRequestCode = null
                        result.success(null)
                    }
                    else -> result.notImplemented()
                }
            }
            8 -> {
                when (call.method) {
                    "setTableData" -> {
                        val plainText = call.argument<String?>("plainText")
                        val html = call.argument<String?>("html")
                        // Both strings must be present, but empty strings are accepted.
                        if (plainText == null || html == null) {
                            result.error("INVALID_ARGUMENT", "plainText and html are required", null)
                            return
                        }
                        try {
                            val cm = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            // The HTML clip carries plainText as its text and html as its markup,
                            // so readers that take only text still get plainText; the label is
                            // fixed.
                            ClipboardMonitor.setPrimaryClip(
                                cm,
                                ClipData.newHtmlText("CalleNia Table", plainText, html),
                            )
                            result.success(null)
                        } catch (t: Throwable) {
                            // Any Throwable becomes CLIPBOARD_WRITE_FAILED, and its message may be
                            // null.
                            result.error("CLIPBOARD_WRITE_FAILED", t.message, null)
                        }
                    }
                    else -> result.notImplemented()
                }
            }
            else -> {
                // Reached for every handlerIndex outside 0 to 8, negative values included.
                when (call.method) {
                    "restore" -> {
                        try {
                            // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward
                            // and finishes activities above it rather than stacking another
                            // instance.
                            val restoreIntent = Intent(activity, MainActivity::class.java).apply {
                                addFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK
                                        or Intent.FLAG_ACTIVITY_SINGLE_TOP
                                        or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                                        or Intent.FLAG_ACTIVITY_CLEAR_TOP,
                                )
                            }
                            Log.i(
                                "WebOAuthFg",
                                "restore startActivity MainActivity flags=NEW_TASK|SINGLE_TOP|REORDER_TO_FRONT|CLEAR_TOP",
                            )
                            try {
                                // The same line also goes to the file logger at level 2; it is
                                // wrapped so a logging failure cannot stop the restart.
                                Xlog.logWrite2(
                                    2,
                                    "WebOAuthFg",
                                    "",
                                    "",
                                    0,
                                    Process.myPid(),
                                    Thread.currentThread().id,
                                    Looper.getMainLooper().thread.id,
                                    "restore startActivity MainActivity flags=NEW_TASK|SINGLE_TOP|REORDER_TO_FRONT|CLEAR_TOP",
                                )
                            } catch (ignored: Throwable) {
                                // ignore xlog failure
                            }
                            activity.startActivity(restoreIntent)
                            // true is sent only after startActivity returns without throwing.
                            result.success(true)
                        } catch (e: Exception) {
                            val line = "restore failed err=" + e.message
                            Log.w("WebOAuthFg", line)
                            try {
                                // The failure line is written at level 3, again guarded so logging
                                // cannot replace the error reply.
                                Xlog.logWrite2(
                                    3,
                                    "WebOAuthFg",
                                    "",
                                    "",
                                    0,
                                    Process.myPid(),
                                    Thread.currentThread().id,
                                    Looper.getMainLooper().thread.id,
                                    line,
                                )
                            } catch (ignored: Throwable) {
                                // ignore xlog failure
                            }
                            // The error message falls back to the exception class name when the
                            // message is null.
                            result.error("RESTORE_FAILED", e.message ?: e.javaClass.simpleName, null)
                        }
                    }
                    else -> result.notImplemented()
                }
            }
        }
    }
}
