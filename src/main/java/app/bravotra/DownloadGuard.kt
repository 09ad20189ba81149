/*
 * Prepares a resource download: it checks free storage, clears the target file, records the
 * expected size on the request and queues a BravoTraTask on TaskDispatcher under the request's
 * queue key. Each failure is reported once through the callback, with the status code picked for
 * the download type, and stops the sequence. The companion also builds an instance from a text
 * "Format:" line by column position.
 */
package app.bravotra

import app.core.AppGlobals
import app.core.DownloadRequest
import app.core2.Status
import app.download.PatchTask as DownloadHost
import app.util.GaldeRelUtils as Logger2
import app.system.FileUtils
import app.task5.TaskDispatcher
import android.os.StatFs
import android.text.TextUtils
import androidx.media3.common.util.Assertions
import com.google.common.base.Ascii

class DownloadGuard(
    val noSpaceCode: Int,
    val fileErrorCode: Int,
    val successCode: Int,
    val failCode: Int,
    val eventType: Int,
    val downloadType: Int
) {

    /**
     * Download type 1 uses codes 2001 to 2005 and event 6, type 2 uses 5001 to 5005 and event 3,
     * and any other type uses 2101 to 2105 and event 13.
     */
    constructor(host: DownloadHost, downloadType: Int) : this(
        when (downloadType) { 1 -> 2004; 2 -> 5004; else -> 2104 },
        when (downloadType) { 1 -> 2005; 2 -> 5005; else -> 2105 },
        when (downloadType) { 1 -> 2001; 2 -> 5001; else -> 2101 },
        when (downloadType) { 1 -> 2002; 2 -> 5002; else -> 2102 },
        when (downloadType) { 1 -> 6; 2 -> 3; else -> 13 },
        downloadType
    )

    companion object {
        /**
         * 解析 "Format:" 行中各字段所在的列
         *
         * @param s 文本样式的格式串
         * @return 格式信息，缺少 start、end 或 text 时为 null
         */
        @JvmStatic
        fun parseFormatLine(s: String): DownloadGuard? {
            // Columns that are not named stay -1; layer and style are optional, but a missing
            // start, end or text gives null.
            var layer = -1
            var end = -1
            var text = -1
            var style = -1
            var start = -1
            Assertions.checkArgument(s.startsWith("Format:"))
            // The text after the 7-character "Format:" prefix is split on commas, and each name is
            // trimmed and lowercased, so " Start" matches start.
            val split = TextUtils.split(s.substring(7), ",")
            for (index in split.indices) {
                val key = Ascii.toLowerCase(split[index].trim())
                when (key) {
                    "text" -> text = index
                    "start" -> start = index
                    "layer" -> layer = index
                    "style" -> style = index
                    "end" -> end = index
                }
            }
            // Indices are passed positionally as layer, start, end, style and text, then the
            // column count; "Format: Layer, Start, End, Style, Text" gives 0, 1, 2, 3, 4 and 5.
            return if (start == -1 || end == -1 || text == -1) {
                null
            } else DownloadGuard(layer, start, end, style, text, split.size)
        }
    }

    fun prepareDownload(
        request: DownloadRequest,
        url: String,
        path: String,
        expectedSize: Long,
        headers: Map<String, String>,
        callback: (Status) -> Unit
    ) {
        //1、检查剩余空间
        var remainingSpace = -1L
        // Free space is measured on the parent of the app files directory; any failure leaves it
        // at -1, which turns the check off.
        try {
            val context = AppGlobals.getContext()
            if (context.filesDir != null) {
                try {
                    val parentFile = context.filesDir.parentFile
                    if (parentFile != null && parentFile.exists()) {
                        val statFs = StatFs(parentFile.path)
                        remainingSpace = statFs.blockSizeLong * statFs.availableBlocksLong
                    }
                } catch (th: Throwable) {
                    th.printStackTrace()
                }
            }
        } catch (e: Exception) {
            // 读取失败时剩余空间按未知处理
        }
        // The download is refused only when both sizes are known and free space is below the
        // expected size plus 10240 bytes: 1,000,000 expected against 1,005,000 free fails, since
        // the limit is 1,010,240. This runs before the file is touched, so an existing file is
        // kept.
        if (expectedSize > 0 && remainingSpace >= 0 && remainingSpace < expectedSize + 10240) {
            callback.invoke(Status().apply { code = noSpaceCode })
            return
        }

        //2、清空文件
        var exception: Exception? = null
        try {
            FileUtils.createOrClear(path)
        } catch (e: Exception) {
            exception = e
            Logger2.error("FileUtil", "Create or Clear File Failed. Path: $path", e)
        }
        // If the file cannot be created or cleared the callback gets fileErrorCode and nothing is
        // queued.
        if (exception != null) {
            callback.invoke(Status().apply { code = fileErrorCode })
            return
        }

        //3、根据下载类型记录大小并提交下载
        when (downloadType) {
            // Only types 1, 2 and 3 record a size; for any other type the request's sizes stay
            // unchanged.
            1 -> request.fullSize = expectedSize
            2 -> request.patchSize = expectedSize
            3 -> request.otherSize = expectedSize
        }
        // The task is queued under the request's queueKey instead of running here, and it carries
        // this guard and the caller's callback.
        TaskDispatcher.post(
            "Download", request.queueKey,
            BravoTraTask(
                guard = this, owner = request, url = url, path = path, headers = headers,
                callback = callback
            )
        )
    }
}
