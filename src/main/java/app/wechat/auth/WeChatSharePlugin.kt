/*
 * Bridges Flutter method calls to the WeChat OpenSDK so the app can register, share images, web
 * pages, mini programs and files, launch a mini program, and check whether WeChat is installed.
 * onMethodCall dispatches on the method name. "registerApi" has to run first, because every share
 * and launch reads the stored wxApi and answers false while it is null. The share branches build a
 * WXMediaMessage and pass it to sendMessage, which picks the scene, sends the request and reports
 * the outcome. Local files reach WeChat as FileProvider content URIs, and image shares get a small
 * JPEG thumbnail from buildThumb.
 */
package app.wechat.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import androidx.core.content.FileProvider
import io.flutter.plugin.common.EventChannel.EventSink
import io.flutter.plugin.common.EventChannel.StreamHandler
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result as MethodResult
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream
import java.io.File
import java.lang.ref.WeakReference

/**
 * Every branch answers through result exactly once. Bad input, a missing API or an SDK failure is
 * reported as success(false) rather than an error, and only unknown method names get
 * notImplemented.
 */
class WeChatSharePlugin(activity: Activity) :
    MethodCallHandler, StreamHandler {

    companion object {
        /**
         * Held weakly so that a static reference does not keep this plugin, or through it the
         * activity, from being collected.
         */
        @JvmField
        var sharedRef: WeakReference<WeChatSharePlugin>? = null
    }

    @JvmField val activity: Activity = activity
    /**
     * Null until registerApi creates an API. After that it holds the instance even if registerApp
     * returned false, so later shares are still attempted with it.
     */
    private var wxApi: IWXAPI? = null
    /**
     * Set only after createWXAPI and registerApp returned without throwing.
     */
    @JvmField var appId: String? = null
    var eventSink: EventSink? = null

    // region StreamHandler

    override fun onListen(arguments: Any?, events: EventSink?) {
        // Stores the sink Flutter provides. onCancel clears it, so it is non-null only while a
        // listener is attached.
        eventSink = events
    }

    override fun onCancel(arguments: Any?) {
        eventSink = null
    }

    // endregion

    // region MethodCallHandler

    override fun onMethodCall(call: MethodCall, result: MethodResult) {
        when (call.method) {
            "registerApi" -> {
                val appId = call.argument<String>("appId")
                // Skip an empty or "TODO" placeholder appId.
                if (appId.isNullOrEmpty() || appId.contains("TODO")) {
                    result.success(false)
                    return
                }
                try {
                    // If createWXAPI or registerApp throws, the catch answers false and leaves the
                    // earlier wxApi and appId unchanged.
                    val api = WXAPIFactory.createWXAPI(activity.applicationContext, appId, true)
                    val ok = api.registerApp(appId)
                    // Stored before ok is checked, so an SDK rejection still replaces the previous
                    // API instance.
                    wxApi = api
                    this.appId = appId
                    if (ok) {
                        Log.i("WeChatSharePlugin", "registerApi ok appId=$appId")
                    } else {
                        Log.w("WeChatSharePlugin", "registerApi rejected by SDK appId=$appId (check MicroMsg.SDK log, usually signature mismatch)")
                    }
                    result.success(ok)
                } catch (t: Throwable) {
                    Log.w("WeChatSharePlugin", "registerApi FAILED: ${t.javaClass.simpleName}")
                    result.success(false)
                }
            }
            "shareImage" -> {
                val imageData = call.argument<ByteArray>("imageData")
                val localPath = call.argument<String>("localPath")
                val imgObj = WXImageObject()
                // A path naming an existing file takes priority over the bytes. If that file
                // cannot be turned into a share URI, the call fails rather than falling back to
                // imageData.
                if (!localPath.isNullOrEmpty() && File(localPath).isFile) {
                    val sharePath = toShareUri(localPath)
                    if (sharePath == null) { result.success(false); return }
                    imgObj.imagePath = sharePath
                } else if (imageData != null && imageData.isNotEmpty()) {
                    imgObj.imageData = imageData
                }
                // Refuse up front when there is no image payload at all.
                val hasImagePath = !imgObj.imagePath.isNullOrEmpty()
                // Covers the case where neither source was usable, for example a missing path
                // together with a null or empty byte array.
                val hasImageData = imgObj.imageData != null && imgObj.imageData.isNotEmpty()
                if (!hasImagePath && !hasImageData) {
                    result.success(false)
                    return
                }
                val msg = WXMediaMessage(imgObj)
                msg.title = call.argument<String>("title") ?: ""
                // Decoding and compressing the thumbnail may throw; send without one then.
                msg.thumbData = try {
                    // buildThumb applies the same priority, path first and bytes second, so the
                    // thumbnail matches the shared image.
                    buildThumb(localPath, imageData)
                } catch (t: Throwable) {
                    Log.w("WeChatSharePlugin", "buildThumb failed: ${t.javaClass.simpleName}")
                    null
                }
                // A missing scene argument arrives as null and ends up as a chat-session share in
                // sendMessage.
                sendMessage(msg, call.argument<Int>("scene"), "shareImage", result)
            }
            "shareWebPage" -> {
                val url = call.argument<String>("url")
                // Only the URL is required. Title and description default to empty strings, and a
                // missing thumbData stays null.
                if (url.isNullOrEmpty()) { result.success(false); return }
                val webObj = WXWebpageObject()
                webObj.webpageUrl = url
                val msg = WXMediaMessage(webObj)
                msg.title = call.argument<String>("title") ?: ""
                msg.description = call.argument<String>("description") ?: ""
                msg.thumbData = call.argument<ByteArray>("thumbData")
                sendMessage(msg, call.argument<Int>("scene"), "shareWebPage", result)
            }
            "shareMiniProgram" -> {
                val webPageUrl = call.argument<String>("webPageUrl")
                val userName = call.argument<String>("userName")
                // Both the fallback web page URL and the mini program user name are required. path
                // defaults to an empty string.
                if (webPageUrl.isNullOrEmpty() || userName.isNullOrEmpty()) { result.success(false); return }
                val mpObj = WXMiniProgramObject()
                mpObj.webpageUrl = webPageUrl
                mpObj.userName = userName
                mpObj.path = call.argument<String>("path") ?: ""
                // 1 = test, 2 = preview, anything else = release (0)
                mpObj.miniprogramType = when (call.argument<Int>("miniProgramType")) {
                    1 -> 1
                    2 -> 2
                    else -> 0
                }
                val msg = WXMediaMessage(mpObj)
                msg.title = call.argument<String>("title") ?: ""
                msg.description = call.argument<String>("description") ?: ""
                msg.thumbData = call.argument<ByteArray>("thumbData")
                sendMessage(msg, call.argument<Int>("scene"), "shareMiniProgram", result)
            }
            "shareFile" -> {
                val path = call.argument<String>("localPath")
                // A null path skips toShareUri, and toShareUri itself returns null for anything
                // that is not a regular file, so both cases end in false here.
                val sharePath = path?.let { toShareUri(it) }
                if (sharePath == null) { result.success(false); return }
                val file = WXFileObject()
                file.filePath = sharePath
                val msg = WXMediaMessage(file)
                msg.title = call.argument<String>("title") ?: ""
                msg.description = call.argument<String>("description") ?: ""
                sendMessage(msg, call.argument<Int>("scene"), "shareFile", result)
            }
            "openMiniProgram" -> {
                val api = wxApi
                val installed = try {
                    // The installation check runs inside try so that an exception from the SDK
                    // counts as not installed instead of escaping the handler.
                    api != null && api.isWXAppInstalled
                } catch (t: Throwable) {
                    false
                }
                if (api == null || !installed) { result.success(false); return }
                val username = call.argument<String>("username")
                if (username.isNullOrEmpty()) { result.success(false); return }
                val req = WXLaunchMiniProgram.Req()
                req.userName = username
                req.path = call.argument<String>("path") ?: ""
                // 1 = test, 2 = preview, anything else = release (0)
                req.miniprogramType = when (call.argument<Int>("miniProgramType")) {
                    1 -> 1
                    2 -> 2
                    else -> 0
                }
                // sendReq may throw; report it as not sent.
                var reqSent = false
                try {
                    reqSent = api.sendReq(req)
                } catch (t: Throwable) {
                    Log.w("WeChatSharePlugin", "sendReq threw: ${t.javaClass.simpleName}")
                }
                Log.i("WeChatSharePlugin", "openMiniProgram sent=$reqSent username=$username")
                result.success(reqSent)
            }
            "isWeChatInstalled" -> {
                val installed = try {
                    // A null wxApi makes the left side null, and null == true is false, so an
                    // unregistered plugin reports false.
                    wxApi?.isWXAppInstalled == true
                } catch (t: Throwable) {
                    Log.w("WeChatSharePlugin", "isWeChatInstalled threw ${t.javaClass.simpleName}")
                    false
                }
                result.success(installed)
            }
            else -> result.notImplemented()
        }
    }

    // endregion

    private fun toShareUri(localPath: String): String? {
        // Uses the activity as the context both for the FileProvider lookup and for granting URI
        // permission.
        val ctx: Context = activity
        val file = File(localPath)
        if (!file.isFile) return null
        return try {
            // The authority is the package name plus a fixed suffix, so it has to match a
            // FileProvider configured for this app. Otherwise getUriForFile throws and the catch
            // returns null.
            val uri = FileProvider.getUriForFile(ctx, "${ctx.packageName}.platformshare.fileprovider", file)
            // Grant read permission so WeChat can open the file.
            ctx.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // Returns the content URI as a string. The callers store it in imagePath or filePath
            // instead of a raw file path.
            uri.toString()
        } catch (e: Exception) {
            Log.w("WeChatSharePlugin", "prepare share file failed: ${e.javaClass.simpleName}")
            null
        }
    }

    /**
     * Shared final step of every share branch. It checks that an API exists and WeChat is
     * installed, builds a SendMessageToWX request and answers with the boolean from sendReq.
     */
    private fun sendMessage(
        msg: WXMediaMessage,
        scene: Int?,
        label: String,
        result: MethodResult,
    ) {
        val api = wxApi
        val installed = try {
            api != null && api.isWXAppInstalled
        } catch (t: Throwable) {
            false
        }
        if (api == null || !installed) {
            result.success(false); return
        }
        val req = SendMessageToWX.Req()
        // The transaction is the label followed by the current milliseconds, for example
        // "shareFile" plus the timestamp, which makes each request distinguishable by its origin.
        req.transaction = "$label${System.currentTimeMillis()}"
        req.message = msg
        // Scene 1 maps to the timeline and 2 to favorites. Null or any other value, such as 0 or
        // 5, maps to a chat session.
        req.scene = when (scene) {
            1 -> SendMessageToWX.Req.WXSceneTimeline
            2 -> SendMessageToWX.Req.WXSceneFavorite
            else -> SendMessageToWX.Req.WXSceneSession
        }
        // sendReq may throw; report it as not sent.
        var sent = false
        try {
            sent = api.sendReq(req)
        } catch (t: Throwable) {
            Log.w("WeChatSharePlugin", "sendReq threw: ${t.javaClass.simpleName}")
        }
        // Logs the resolved scene constant rather than the raw argument.
        Log.i("WeChatSharePlugin", "$label sent=$sent scene=${req.scene}")
        result.success(sent)
    }

    /**
     * Decodes the image, scales it down to fit within 120 pixels, and JPEG-compresses it, stepping
     * the quality down until it fits. Returns null when there is no source or the decode fails.
     */
    private fun buildThumb(localPath: String?, imageData: ByteArray?): ByteArray? {
        val bitmap = when {
            // A file is used when it exists. Otherwise the bytes are decoded. If both decoders
            // return null, or neither source applies, the function returns null.
            !localPath.isNullOrEmpty() && File(localPath).exists() ->
                BitmapFactory.decodeFile(localPath)
            imageData != null && imageData.isNotEmpty() ->
                BitmapFactory.decodeByteArray(imageData, 0, imageData.size)
            else -> null
        } ?: return null

        // Scale down to max 120px
        val maxSize = 120f
        // The 1f cap means images are never scaled up. For example, 480×240 gives min(0.25, 0.5,
        // 1) = 0.25 and becomes 120×60, while 100×50 gives a scale of 1 and stays as is.
        val scale = minOf(maxSize / bitmap.width, maxSize / bitmap.height, 1f)
        val scaled = if (scale < 1f) {
            Bitmap.createScaledBitmap(
                bitmap,
                (bitmap.width * scale).toInt(),
                (bitmap.height * scale).toInt(),
                true
            )
        } else bitmap

        val baos = ByteArrayOutputStream()
        // The loop tries quality 85, 70, 55, 40, 25 and finally 10. It stops once the quality is
        // 20 or below, so at most six encodings are made.
        var quality = 85
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, baos)
        // Lower the quality until the thumbnail fits in 32 KB
        while (baos.size() > 32768 && quality > 20) {
            baos.reset()
            quality -= 15
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, baos)
        }
        // The last encoding is returned even if it is still larger than 32768 bytes.
        return baos.toByteArray()
    }
}
