/*
 * Runs one deferred job. Each public constructor fixes caseIndex and packs its arguments into the
 * same six untyped slots, and run casts those slots back. Sharing a file takes two steps. Case 0
 * copies the file to cache, turns the copy into a FileProvider content URI and posts a new case 1
 * task to the activity's UI thread. Case 1 starts a SEND intent aimed at a fixed component and
 * answers the MethodChannel result with true or a coded error. Cases 2 and 3 only forward their
 * slots.
 */
package app.qq

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.core.content.FileProvider
import camera.CameraInternal
import io.flutter.plugin.common.MethodChannel.Result as MethodResult
import com.tencent.qcloud.tim.push.MeldaTiaCallback
import com.tencent.qcloud.tim.push.components.HttpClient
import processing.SurfaceEdge
import app.platform2.ErrorReporter
import java.io.File

// Deferred task; caseIndex picks the work: staging a file for QQ, launching the QQ share intent,
// sending a push HTTP request or forwarding an entry to an ErrorReporter.
class QQFileShareTask private constructor(
    val caseIndex: Int,
    val plugin: Any?,
    val callback: Any?,
    val fileName: Any?,
    val text: Any?,
    val mimeType: Any?,
    val fileOrUri: Any?,
) : Runnable {
    /**
     * Builds the launch step (case 1). It takes a content URI, which case 0 supplies after staging
     * the file.
     */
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

    /**
     * Builds the staging step (case 0). Its parameter order differs from the case 1 constructor,
     * and the File versus Uri argument keeps the two overloads apart.
     */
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
     * Packs a push request for case 2: service goes into fileName, action into text, extra into
     * mimeType and params into fileOrUri. run passes them back to doRequest in this parameter
     * order.
     */
    constructor(
        client: HttpClient,
        service: String?,
        action: String?,
        params: Map<*, *>?,
        extra: String?,
        callback: MeldaTiaCallback<*>?,
    ) : this(
        caseIndex = 2,
        plugin = client,
        callback = callback,
        fileName = service,
        text = action,
        mimeType = extra,
        fileOrUri = params,
    )

    /**
     * Packs case 3: service goes into fileOrUri, extra into fileName, key into text, transform
     * into mimeType and the entry into callback. run unpacks them for linkOutput in this parameter
     * order.
     */
    constructor(
        reporter: ErrorReporter,
        service: CameraInternal,
        extra: CameraInternal,
        key: SurfaceEdge,
        transform: SurfaceEdge,
        data: Map.Entry<*, *>,
    ) : this(
        caseIndex = 3,
        plugin = reporter,
        callback = data,
        fileName = extra,
        text = key,
        mimeType = transform,
        fileOrUri = service,
    )

    /**
     * Only the four public constructors set caseIndex, and they set it to 0 through 3, so the else
     * branch runs only for case 3.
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
                    // A null file name becomes empty before copyToCache runs, and the staged copy
                    // is what gets shared, not the original file.
                    val contentUri = plugin.copyToCache(file, fileName.orEmpty())
                    // The authority is the package name plus a fixed suffix. getUriForFile throws
                    // IllegalArgumentException when the file lies outside the provider's
                    // configured paths, and that exception lands in the first catch.
                    val uri = FileProvider.getUriForFile(
                        activity,
                        "${activity.getPackageName()}.platformshare.fileprovider",
                        contentUri,
                    )
                    // The launch is posted to the UI thread as a new case 1 task that carries the
                    // content URI in place of the file.
                    activity.runOnUiThread(
                        QQFileShareTask(plugin, callback, fileName, text, uri, mimeType),
                    )
                } catch (error: IllegalArgumentException) {
                    Log.w(
                        "QQSharePlugin",
                        "direct QQ file share unsupported: ${error.javaClass.simpleName}",
                    )
                    // Both failure paths answer on the UI thread through QqFileShareCallback: 0
                    // marks an unsupported direct share and 1 marks any other staging failure.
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
                        // With an explicit component, only that activity can be started; if it is
                        // absent, startActivity throws ActivityNotFoundException, which is
                        // reported as NOT_INSTALLED.
                        component = ComponentName(
                            "com.tencent.mobileqq",
                            "com.tencent.mobileqq.activity.JumpActivity",
                        )
                        // The URI goes in both as ClipData and as EXTRA_STREAM. With the
                        // read-grant flag, the ClipData entry lets the read permission travel with
                        // the intent.
                        clipData = ClipData.newRawUri(fileName, contentUri)
                        putExtra("android.intent.extra.STREAM", contentUri)
                        putExtra("android.intent.extra.SUBJECT", fileName)
                        putExtra("android.intent.extra.TEXT", text)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    // An explicit grant to the target package is added on top of the intent flag.
                    activity.grantUriPermission(
                        "com.tencent.mobileqq",
                        contentUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION,
                    )
                    activity.startActivity(intent)
                    Log.i("QQSharePlugin", "direct QQ friend file share intent launched mime=$mimeType")
                    // success(true) only means the activity was started, not that the share was
                    // completed.
                    callback.success(true)
                } catch (_: ActivityNotFoundException) {
                    callback.error("NOT_INSTALLED", "QQ activity not found", null)
                } catch (error: SecurityException) {
                    Log.w("QQSharePlugin", "direct QQ file share permission denied: ${error.javaClass.simpleName}")
                    callback.error("FAILED", "QQ file share permission denied", null)
                } catch (error: Throwable) {
                    Log.w("QQSharePlugin", "direct QQ file share failed: ${error.javaClass.simpleName}")
                    callback.error("FAILED", "QQ file share failed", null)
                }
            }

            // The slots go back to doRequest in the order the case 2 constructor received them.
            2 -> @Suppress("UNCHECKED_CAST") (plugin as HttpClient).doRequest(
                fileName as String?,
                text as String?,
                fileOrUri as Map<String, String>?,
                mimeType as String?,
                callback as MeldaTiaCallback<*>?,
            )

            else -> (plugin as ErrorReporter).linkOutput(
                fileOrUri as CameraInternal,
                fileName as CameraInternal,
                text as SurfaceEdge,
                mimeType as SurfaceEdge,
                callback as Map.Entry<*, *>,
            )
        }
    }
}
