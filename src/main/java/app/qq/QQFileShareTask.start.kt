// Start piece of QQFileShareTask.kt (cases 0 and 1: staging a file for QQ and launching the QQ
// share intent), while QQFileShareTask.kt (a merged class whose cases 2 and 3 need the push
// HttpClient and ErrorReporter of other parts) is still left out. Delete this piece when
// QQFileShareTask.kt comes into the build (its constructors and cases 0 and 1 are the same).
// (FrustumCulledMesh of the decompiled text is QqFileShareCallback of this package.)
package app.qq

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.core.content.FileProvider
import io.flutter.plugin.common.MethodChannel.Result as MethodResult
import java.io.File

class QQFileShareTask private constructor(
    val caseIndex: Int,
    val plugin: Any?,
    val callback: Any?,
    val fileName: Any?,
    val text: Any?,
    val mimeType: Any?,
    val fileOrUri: Any?,
) : Runnable {
    constructor(
        bindActionPool: QqSharePlugin,
        callback: MethodResult,
        fileName: String?,
        text: String?,
        file: Uri,
        mimeType: String?,
    ) : this(
        caseIndex = 1,
        plugin = bindActionPool,
        callback = callback,
        fileName = fileName,
        text = text,
        mimeType = mimeType,
        fileOrUri = file,
    )

    constructor(
        bindActionPool: QqSharePlugin,
        file: File,
        fileName: String?,
        callback: MethodResult,
        text: String?,
        mimeType: String?,
    ) : this(
        caseIndex = 0,
        plugin = bindActionPool,
        callback = callback,
        fileName = fileName,
        text = text,
        mimeType = mimeType,
        fileOrUri = file,
    )

    /**
     * caseIndex 0 stages the file off the UI thread and then schedules caseIndex 1 on the UI
     * thread, so the two cases run in that order for one share.
     */
    override fun run() {
        when (caseIndex) {
            0 -> {
                val plugin = plugin as QqSharePlugin
                val activity = plugin.activity
                val file = fileOrUri as File
                val fileName = fileName as String?
                val callback = callback as MethodResult
                val text = text as String?
                val mimeType = mimeType as String?
                try {
                    // The staged file, not the caller's original, is what the FileProvider URI
                    // points at.
                    val contentUri = plugin.copyToCache(file, fileName.orEmpty())
                    // The authority is built from the package name, so it must match the provider
                    // declared under that authority or getUriForFile throws
                    // IllegalArgumentException.
                    val uri = FileProvider.getUriForFile(
                        activity,
                        "${activity.getPackageName()}.platformshare.fileprovider",
                        contentUri,
                    )
                    activity.runOnUiThread(
                        QQFileShareTask(plugin, callback, fileName, text, uri, mimeType),
                    )
                } catch (error: IllegalArgumentException) {
                    // IllegalArgumentException is caught before Throwable so an unsupported path
                    // reports code 0 rather than the generic staging failure code 1.
                    Log.w(
                        "QQSharePlugin",
                        "direct QQ file share unsupported: ${error.javaClass.simpleName}",
                    )
                    // The callback is completed on the UI thread in every branch, so the caller
                    // gets exactly one reply.
                    activity.runOnUiThread(QqFileShareCallback(callback, 0))
                } catch (throwable: Throwable) {
                    Log.w(
                        "QQSharePlugin",
                        "direct QQ file share staging failed: ${throwable.javaClass.simpleName}",
                    )
                    activity.runOnUiThread(QqFileShareCallback(callback, 1))
                }
            }

            1 -> {
                val plugin = plugin as QqSharePlugin
                val callback = callback as MethodResult
                val fileName = fileName as String?
                val text = text as String?
                val contentUri = fileOrUri as Uri
                val mimeType = mimeType as String? ?: "*/*"
                val activity = plugin.activity
                try {
                    val intent = Intent("android.intent.action.SEND").apply {
                        type = mimeType
                        // An explicit component sends the share straight to the QQ activity; if it
                        // is absent, startActivity throws ActivityNotFoundException.
                        component = ComponentName(
                            "com.tencent.mobileqq",
                            "com.tencent.mobileqq.activity.JumpActivity",
                        )
                        // ClipData carries the URI as well as EXTRA_STREAM so the read-grant flag
                        // applies to it.
                        clipData = ClipData.newRawUri(fileName, contentUri)
                        putExtra("android.intent.extra.STREAM", contentUri)
                        putExtra("android.intent.extra.SUBJECT", fileName)
                        putExtra("android.intent.extra.TEXT", text)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    // The explicit grant to the QQ package covers the receiver in case the intent
                    // flag alone does not reach it.
                    activity.grantUriPermission(
                        "com.tencent.mobileqq",
                        contentUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION,
                    )
                    activity.startActivity(intent)
                    Log.i("QQSharePlugin", "direct QQ friend file share intent launched mime=$mimeType")
                    // Success only means the activity was launched, not that QQ finished the
                    // share.
                    callback.success(true)
                } catch (_: ActivityNotFoundException) {
                    // A missing QQ activity is reported as NOT_INSTALLED, separate from permission
                    // or other launch failures.
                    callback.error("NOT_INSTALLED", "QQ activity not found", null)
                } catch (error: SecurityException) {
                    Log.w("QQSharePlugin", "direct QQ file share permission denied: ${error.javaClass.simpleName}")
                    callback.error("FAILED", "QQ file share permission denied", null)
                } catch (error: Throwable) {
                    Log.w("QQSharePlugin", "direct QQ file share failed: ${error.javaClass.simpleName}")
                    callback.error("FAILED", "QQ file share failed", null)
                }
            }

            else -> Unit
        }
    }
}
