package app.wecom

import androidx.core.content.FileProvider
import com.tencent.wework.api.IWWAPI
import com.tencent.wework.api.model.WWMediaFile
import io.flutter.plugin.common.MethodChannel
import java.io.File

/**
 * Stages a file for a WeCom share on WeComSharePlugin's executor: copies it into the share cache,
 * makes a platformshare FileProvider URI that the WeCom apps may read, builds the file message and
 * hands the send to the main thread (ShareTask mode 0). A path the provider does not cover answers
 * UNSUPPORTED, any other staging failure FAILED (CallbackRunnable 0 and 1).
 */
class FileSender(
    val plugin: WeComSharePlugin,
    val file: File,
    val fileName: String,
    val type: String,
    val appId: String?,
    val agentId: String?,
    val callback: MethodChannel.Result,
    val api: IWWAPI,
) : Runnable {
    override fun run() {
        try {
            val staged = plugin.copyToCache(file, fileName)
            val context = plugin.appContext
            val uri = FileProvider.getUriForFile(context, "${context.packageName}.platformshare.fileprovider", staged)
            plugin.grantUriToWeCom(uri)
            val media = WWMediaFile()
            media.appId = appId
            media.agentId = agentId
            media.fileName = staged.name
            media.filePath = uri.toString()
            plugin.mainHandler.post(ShareTask(plugin, type, callback, staged, uri, api, media, 0))
        } catch (e: IllegalArgumentException) {
            WeComSharePlugin.logWarn("shareToSession file unsupported: ${e.javaClass.simpleName}")
            plugin.mainHandler.post(CallbackRunnable(callback, 0))
        } catch (t: Throwable) {
            WeComSharePlugin.logWarn("shareToSession file staging failed: ${t.javaClass.simpleName}")
            plugin.mainHandler.post(CallbackRunnable(callback, 1))
        }
    }
}
