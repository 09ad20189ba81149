/*
 * Turns an intent that carries shared chat records into a staged zip path for the Flutter side, or
 * declines it so normal handling goes on. intercept first checks the two boolean flag extras. It
 * then asks ChatRecordsCaller.verify for the caller's source and checks the zip format version for
 * that source. Next it validates the first EXTRA_STREAM uri and copies it into a timestamped
 * folder under cacheDir/wechat_records. The path and source go to sink when one is set, or are
 * appended to pendingEvents, so sink, source and pendingEvents are mutable state shared on the
 * companion. Every path that returns true strips the chat-record extras first, and every false
 * return leaves the intent untouched.
 */
package com.tencent.callenia.app

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.Process
import android.util.Log
import com.tencent.mars.xlog.Xlog
import io.flutter.plugin.common.EventChannel
import java.io.File

/**
 * Handles chat records shared from WeChat or WeCom: verifies the caller, copies the
 * shared zip into the cache directory and hands its path to Flutter.
 */
class ChatRecordsInterceptor {
    companion object {
        private const val TAG = "WeChatRecords"
        private const val SOURCE_WECOM = "wecom"
        /**
         * Flag extras only gate entry; the version extra read later is picked by the verified
         * caller source, not by which flag was set.
         */
        private const val WECHAT_EXTRA = "com.tencent.mm.intent.extra.FROM_CHAT_RECORDS_COPY"
        private const val WECHAT_ZIP_FORMAT_VERSION_EXTRA =
            "com.tencent.mm.intent.extra.WECHAT_CHAT_RECORDS_ZIP_FORMAT_VERSION"
        private const val WECOM_EXTRA = "com.tencent.wework.intent.extra.FROM_CHAT_RECORDS_COPY"
        private const val WECOM_ZIP_FORMAT_VERSION_EXTRA =
            "com.tencent.wework.intent.extra.WECOM_CHAT_RECORDS_ZIP_FORMAT_VERSION"

        /**
         * Event sink the Flutter side listens on; while it is null, intercept queues results in
         * pendingEvents instead of sending them.
         */
        var sink: EventChannel.EventSink? = null
        /**
         * Overwritten on every captureIncomingSource call, so it reflects only the latest intent
         * and is null for non-share intents or a failed check.
         */
        var source: String? = null
        /**
         * Results staged while sink was null, in arrival order; each map has exactly the keys path
         * and source.
         */
        val pendingEvents = ArrayList<Map<String, String>>()

        fun intercept(
            activity: MainActivity,
            intent: Intent?,
        ): Boolean {
            // A null intent is reported as not intercepted.
            intent ?: return false

            val hasWeChat = intent.getBooleanExtra(WECHAT_EXTRA, false)
            val hasWeCom = intent.getBooleanExtra(WECOM_EXTRA, false)
            // Either flag is enough to continue; neither is consulted again, because the verified
            // caller decides the source.
            if (!hasWeChat && !hasWeCom) {
                logInfo("intercept: miss noChatRecordsExtra ${describeIntent(intent)}")
                return false
            }
            // Any throwable from verify becomes a fallback Verdict, so a failed check reaches the
            // same source test below instead of propagating out of intercept.
            val callerVerdict =
                try {
                    ChatRecordsCaller.verify(activity, intent)
                } catch (t: Throwable) {
                    logWarning("intercept: caller check failed ${t.javaClass.simpleName}")
                    ChatRecordsCaller.Verdict(null, null, -1)
                }

            val callerSource = callerVerdict.source
            // An unrecognised caller still counts as intercepted: stripping clears the action and
            // extras, so the intent is consumed with nothing staged.
            if (callerSource == null) {
                logWarning(
                    "intercept: rejected callerPkg=${callerVerdict.pkg} callerUid=${callerVerdict.uid} ${describeIntent(
                        intent,
                    )}",
                )
                stripChatRecordsExtras(intent)
                return true
            }

            logInfo(
                "intercept: hit source=$callerSource callerPkg=${callerVerdict.pkg} callerUid=${callerVerdict.uid} ${describeIntent(
                    intent,
                )}",
            )
            // The version extra name follows the verified source, so a caller that sets one flag
            // but verifies as the other source is checked against the other source's extra.
            val zipFormatVersionExtra =
                if (callerSource ==
                    SOURCE_WECOM
                ) {
                    WECOM_ZIP_FORMAT_VERSION_EXTRA
                } else {
                    WECHAT_ZIP_FORMAT_VERSION_EXTRA
                }
            val zipFormatVersion = intent.getIntExtra(zipFormatVersionExtra, -1)
            // WeCom may omit the version; WeChat must send version 1.
            val unsupportedVersion =
                if (callerSource == SOURCE_WECOM) {
                    zipFormatVersion != -1 && zipFormatVersion != 1
                } else {
                    zipFormatVersion != 1
                }
            // An unsupported version returns false without stripping, unlike every other
            // rejection, so the intent keeps its action and extras.
            if (unsupportedVersion) {
                logWarning("intercept: unsupported formatVersion=$zipFormatVersion source=$callerSource")
                return false
            }

            @Suppress("DEPRECATION")
            val stream = intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)?.firstOrNull()
            if (stream == null) {
                logWarning("intercept: FROM_CHAT_RECORDS_COPY but no EXTRA_STREAM source=$callerSource")
                stripChatRecordsExtras(intent)
                return true
            }

            // The uri check runs before the content is opened, so a rejected uri is never read.
            if (ExternalLaunchHelper.isIllegalUri(activity, stream)) {
                logWarning("intercept: blocked illegal uri=$stream source=$callerSource")
                stripChatRecordsExtras(intent)
                return true
            }

            // copyToStaging returns null on any failure; that is only logged, and intercept still
            // strips and returns true.
            val path = copyToStaging(activity, stream)
            if (path != null) {
                val stagedFile = File(path)
                val bytes = stagedFile.length()
                // sinkReady is for the log only; delivery re-reads sink into sinkRef so the null
                // check and the call see the same value.
                val sinkReady = sink != null
                logInfo("intercept: staged source=$callerSource callerPkg=${callerVerdict.pkg} callerUid=${callerVerdict.uid} bytes=$bytes sinkReady=$sinkReady")
                val data = mapOf("path" to path, "source" to callerSource)
                val sinkRef = sink
                if (sinkRef != null) {
                    // Sends a map such as path=<cacheDir>/wechat_records/<ms>/<ms>.zip with the
                    // verified source.
                    sinkRef.success(data)
                } else {
                    pendingEvents.add(data)
                }
            } else {
                logWarning("intercept: copyToStaging failed source=$callerSource")
            }
            stripChatRecordsExtras(intent)
            return true
        }

        /**
         * Builds a log line without file contents: the first stream as scheme:lastPathSegment,
         * e.g. content:records.zip, and the sorted extra keys without their values.
         */
        private fun describeIntent(intent: Intent): String {
            @Suppress("DEPRECATION")
            val streams = intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)
            val firstStream =
                if (streams != null) {
                    streams.firstOrNull()
                } else {
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
                }
            // The list size is used when an array-list stream exists; otherwise the count is 1 or
            // 0, depending on whether a single Uri extra was found.
            val streamCount = streams?.size ?: if (firstStream == null) 0 else 1
            val streamSummary = firstStream?.let { "${it.scheme}:${it.lastPathSegment}" } ?: "-"
            val keys = intent.extras?.keySet()?.sorted()?.joinToString(",") ?: "-"
            return "action=${intent.action} type=${intent.type} streamCount=$streamCount first=$streamSummary extras=[$keys]"
        }

        /**
         * Only SEND, SEND_MULTIPLE and VIEW intents are verified; any other action, a null intent
         * or a throwing verify leaves source null, so no value from an earlier intent survives.
         */
        fun captureIncomingSource(
            activity: MainActivity,
            intent: Intent?,
        ) {
            val action = intent?.action
            val hasShareStream =
                action == Intent.ACTION_SEND ||
                    action == Intent.ACTION_SEND_MULTIPLE ||
                    action == Intent.ACTION_VIEW
            if (intent == null || !hasShareStream) {
                source = null
                return
            }
            source =
                try {
                    ChatRecordsCaller.verify(activity, intent).source
                } catch (t: Throwable) {
                    null
                }
        }

        /**
         * Clears the action along with the stream and both flags; the two version extras stay on
         * the intent.
         */
        fun stripChatRecordsExtras(intent: Intent) {
            intent.action = null
            intent.removeExtra(Intent.EXTRA_STREAM)
            intent.removeExtra(WECHAT_EXTRA)
            intent.removeExtra(WECOM_EXTRA)
        }

        /**
         * Prunes old staging folders, then creates a folder named by the current millisecond time
         * and copies the uri into <ms>.zip inside it, returning the absolute path or null.
         */
        private fun copyToStaging(
            activity: MainActivity,
            uri: Uri,
        ): String? {
            // Remove staging folders older than one hour.
            try {
                val stagingRoot = File(activity.cacheDir, "wechat_records")
                // 60 * 60 * 1000L is 3,600,000 ms, so a folder last modified 61 minutes ago is
                // deleted and one from 59 minutes ago is kept.
                val cutoff = System.currentTimeMillis() - 60 * 60 * 1000L
                // listFiles gives null when the root does not exist yet, so nothing is pruned on
                // first use.
                stagingRoot.listFiles()?.forEach { dir ->
                    if (dir.lastModified() < cutoff) dir.deleteRecursively()
                }
            } catch (e: Exception) {
                // A pruning failure is only logged and does not stop the copy.
                Log.w(TAG, "cleanupOldStaging failed", e)
            }

            return try {
                val dir = File(File(activity.cacheDir, "wechat_records"), System.currentTimeMillis().toString())
                // mkdirs returns false when the folder already exists, so isDirectory decides
                // whether that is a failure.
                if (!dir.mkdirs() && !dir.isDirectory) {
                    Log.w(TAG, "copyToStaging: cannot mkdir ${dir.absolutePath}")
                    return null
                }
                val target = File(dir, "${System.currentTimeMillis()}.zip")
                // A null stream from openInputStream makes the function return null; use closes
                // both streams even when copyTo throws, and the exception then falls to the catch
                // below.
                activity.contentResolver.openInputStream(uri)?.use { input ->
                    target.outputStream().use { output -> input.copyTo(output) }
                } ?: return null
                target.absolutePath
            } catch (e: Exception) {
                Log.w(TAG, "copyToStaging failed", e)
                null
            }
        }

        /**
         * Writes to logcat and to Xlog; any Xlog throwable is swallowed so logging never throws
         * into intercept.
         */
        private fun logInfo(msg: String) {
            Log.i(TAG, msg)
            try {
                Xlog.logWrite2(
                    Xlog.LEVEL_INFO,
                    TAG,
                    "",
                    "",
                    0,
                    Process.myPid(),
                    Thread.currentThread().id,
                    Looper.getMainLooper().thread.id,
                    msg,
                )
            } catch (t: Throwable) {
            }
        }

        /**
         * Same as logInfo, at warning level for both logcat and Xlog.
         */
        private fun logWarning(msg: String) {
            Log.w(TAG, msg)
            try {
                Xlog.logWrite2(
                    Xlog.LEVEL_WARNING,
                    TAG,
                    "",
                    "",
                    0,
                    Process.myPid(),
                    Thread.currentThread().id,
                    Looper.getMainLooper().thread.id,
                    msg,
                )
            } catch (t: Throwable) {
            }
        }
    }
}
