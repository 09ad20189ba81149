/*
 * Holds static helpers that share no state of their own; some read shared objects such as a
 * request counter, a rule map and a lazily built format registry. resolveUriToPath copies content
 * into the cache directory through resolveCacheFile, which chains sanitizeFileName and
 * isPathInside so a name from a provider cannot leave that directory. computeSampleSize and
 * detectImageFormat read encoded image metadata and stream headers. invokeMonitored redirects
 * reflective calls to replacement static methods. The rest are precondition checks, device and
 * codec capability probes, edge-effect calls, a deep equality test, a log-config request and
 * binary header parsing.
 */
package android.support.v4.media

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Log
import android.webkit.MimeTypeMap
import android.widget.EdgeEffect
import androidx.camera.camera2.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk
import cache.CacheStore
import com.google.common.base.Preconditions
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil as CodecLookup
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil.DecoderQueryException as CodecQueryException
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import codecapi.PerformancePointApi
import com.google.common.collect.ImmutableList as ImmutableCodecList
import com.tencent.qmethod.pandoraex.monitor.ContactsMonitor
import com.tencent.cylaza.protocol.ClientInfo
import com.tencent.cylaza.protocol.ReqGetLogConfig
import com.tencent.cylaza.protocol.RspGetLogConfig
import app.util2.CommonUtils
import errors.LogConfigException
import io.ktor.serialization.ContentConverter as BodyConverter
import embedding.EmbeddingException
import app.logging.DensityUtils
import app.task5.CompletionTask
import app.task5.TaskDispatcher
import app.system.DownloadConfig
import app.core.AppGlobals
import io.ktor.util.StringValues as ValuesMap
import heapgraph.HprofHeader
import imagedata.EncodedImageInfo
import imageformat.FormatDetector
import imageformat.ImageFormatType
import imageformat.KnownImageFormats
import imageio.StreamHelper
import imagelog.LogGate
import imagelog.LogPrinter
import imageopts.ResizeSpec
import imageopts.RotationConfig
import io.ktor.utils.io.ByteReadChannel
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import galderel.ResListener
import logging.LogUtil
import androidx.media3.common.Format.Builder as FormatBuilder
import androidx.media3.common.MimeTypes as MimeTypeUtil
import monitorlog.Logger2
import reflectmonitor.ParamTypeParser
import reflectmonitor.ReflectRules
import app.media.ObjectWrapper
import garlaria.setting.GarlaRiaSetting
import okio.BufferedSource
import app.core2.Status
import app.task.TaskRunnable
import io.ktor.util.reflect.TypeInfo as ResponseTypeInfo
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.charset.Charset
import java.util.Date
import java.util.Locale

abstract class CompatUtils {
    companion object {
        /**
         * Returns null when sanitizeFileName rejects the name or when the joined file's canonical
         * path does not lie under cacheDir. The file itself is never created here.
         */
        @JvmStatic
        fun resolveCacheFile(cacheDir: File, rawName: String?): File? {
            val safeName = sanitizeFileName(rawName) ?: return null
            val file = File(cacheDir, safeName)
            if (!isPathInside(cacheDir, file)) {
                Log.w("FileDirectory", "resolveSafeCacheFile: blocked path outside cacheDir name=$safeName")
                return null
            }
            return file
        }

        @JvmStatic
        fun sanitizeFileName(raw: String?): String? {
            if (raw.isNullOrBlank()) return null
            if (raw.indexOf('\u0000') >= 0) return null // NUL 바이트가 있으면 거부
            // Backslashes become slashes first, so File.name also drops Windows-style directory
            // parts. For example "a\\..\\b" yields "b".
            val basename = File(raw.replace('\\', '/')).name
            // The cut to 180 characters happens before trimming, so the result is at most 180
            // characters and may be shorter.
            val sanitized = basename.take(180).trim() // 앞뒤 공백 trim, 최대 180자
            // "." and ".." would name the directory itself or its parent, so they are rejected
            // along with an empty result.
            if (sanitized.isEmpty() || sanitized == "." || sanitized == "..") return null
            return sanitized
        }

        // Returns true when the candidate's canonical path lies inside innerDir.
        @JvmStatic
        fun isPathInside(innerDir: File, outerCandidate: File): Boolean {
            return try {
                // canonicalPath resolves ".", ".." and symbolic links and can throw. Any exception
                // makes the method answer false, so callers treat the file as outside.
                var innerPath = innerDir.canonicalPath
                val outerPath = outerCandidate.canonicalPath
                // The trailing separator stops "/x/cache" from matching "/x/cache2/f". It also
                // means the directory itself does not count as inside.
                if (!innerPath.endsWith(File.separator)) innerPath = innerPath + File.separator
                outerPath.startsWith(innerPath)
            } catch (_: Exception) {
                false
            }
        }

        @JvmStatic
        fun isGoogleExtraSurfaceDevice(): Boolean {
            // The manufacturer or brand must equal the literal ignoring case. Any other device
            // returns false before the model is looked at.
            val isGoogle = Build.MANUFACTURER.equals("Google", ignoreCase = true) ||
                    Build.BRAND.equals("Google", ignoreCase = true)
            if (!isGoogle) return false
            val model = Build.MODEL.uppercase(Locale.ROOT)
            // The model is upper-cased with Locale.ROOT and must equal an entry exactly.
            return ExtraSupportedSurfaceCombinationsQuirk.c.contains(model)
        }

        @JvmStatic
        fun isSamsungExtraSurfaceDevice(): Boolean {
            val isSamsung = Build.MANUFACTURER.equals("Samsung", ignoreCase = true) ||
                    Build.BRAND.equals("Samsung", ignoreCase = true)
            if (!isSamsung) return false
            val model = Build.MODEL.uppercase(Locale.ROOT)
            // Unlike the exact lookup above, any entry that is a prefix of the upper-cased model
            // is enough here.
            return ExtraSupportedSurfaceCombinationsQuirk.d.any { model.startsWith(it) }
        }

        /**
         * Builds the completion task once. When AppGlobals.enabled is true it is posted through
         * TaskDispatcher.runOnMain, so the listener runs later; otherwise it runs at once on the
         * calling thread.
         */
        @JvmStatic
        fun ResListener.doUserCompleteCallback(
            isSuccess: Boolean,
            downloadConfig: DownloadConfig?,
            errorInfo: Status
        ) {
            val task = CompletionTask(this, isSuccess, downloadConfig, errorInfo, 0)
            if (AppGlobals.enabled) {
                TaskDispatcher.runOnMain(TaskRunnable(task))
            } else {
                task()
            }
        }

        @JvmStatic
        inline fun runUserCallbackSafely(inWhat: String, block: () -> Unit) {
            try {
                block.invoke()
            } catch (t: Throwable) {
                val msg = t.message
                if (msg != null) {
                    LogUtil.i("ResLoadCallback", "User Callback Exception in $inWhat: $msg")
                    val status = Status()
                    status.code = 10003
                    status.message = "in $inWhat, $msg"
                    ObjectWrapper(null, 15).reportErrorCode(status)
                }
            }
        }

        @JvmStatic
        fun fetchLogConfig(
            appId: String,
            appKey: String,
            clientInfo: ClientInfo?,
            isColorState: Boolean,
            version: String,
        ): RspGetLogConfig {
            // Fills the request before serializing it, because the JSON string produced next is
            // both signed and sent.
            val req = ReqGetLogConfig()
            req.clientInfo = clientInfo
            req.isColorState = isColorState
            // Each call takes the next value of the shared CommonUtils counter, so requests from
            // one process carry distinct sequence numbers.
            req.seq = CommonUtils.sequenceCounter.getAndIncrement().toLong()
            req.timestamp = CommonUtils.currentServerTime()
            req.version = version

            val reqJson = CommonUtils.toJson(req)
            // The signature headers are computed over this exact reqJson string, so the body must
            // not be changed between here and postJson.
            val headers = CommonUtils.buildSignatureHeaders(appId, appKey, reqJson)
            val reqMsg = "getLogConfig req=$reqJson"
            // The adapter is read again for the response, so an adapter set or cleared during the
            // request changes where each message goes. Without one, the message falls back to the
            // Android log.
            val reqLogger = DensityUtils.loggerAdapter
            if (reqLogger != null) {
                reqLogger.printDiagnoseLog("cylaza.config", reqMsg, null)
            } else {
                Log.i("cylaza.config", reqMsg)
            }
            // The call returns the response body directly, so this method blocks until postJson
            // returns.
            val respJson = CommonUtils.postJson(
                "log_config/trpc.rconfig.log_task_svr.GetLogConfigService/GetLogConfig",
                0,
                headers,
                reqJson,
            )
            val rspMsg = "getLogConfig rsp=$respJson"
            val rspLogger = DensityUtils.loggerAdapter
            if (rspLogger != null) {
                rspLogger.printDiagnoseLog("cylaza.config", rspMsg, null)
            } else {
                Log.i("cylaza.config", rspMsg)
            }

            // Only LogConfigException is rethrown, with the raw response appended to its message.
            // Any other exception from parsing propagates unchanged.
            return try {
                CommonUtils.fromJson(RspGetLogConfig::class.java, respJson)
            } catch (ex: LogConfigException) {
                throw LogConfigException(ex.message + " rsp=" + respJson, 16, false)
            }
        }

        // Renders array[offset until offset + length] as "[a, b, ...]".
        @JvmStatic
        fun rangeContentToString(array: Array<Any?>, offset: Int, length: Int, thisCollection: Collection<*>): String {
            // The capacity is only a size hint. offset + length must stay within the array or
            // indexing throws, and a length of 0 gives "[]".
            val sb = StringBuilder(length * 3 + 2)
            sb.append("[")
            for (index in 0 until length) {
                if (index > 0) {
                    sb.append(", ")
                }
                val item = array[offset + index]
                // An identity check, not equals, so an array holding its own collection prints a
                // marker instead of recursing into that collection's toString.
                if (item === thisCollection) {
                    sb.append("(this Collection)")
                } else {
                    sb.append(item)
                }
            }
            sb.append("]")
            return sb.toString()
        }

        /**
         * Wraps key in double quotes and percent-encodes only LF, CR and the double quote, keeping
         * the value on one line and inside its quotes. For example, a"b with a newline becomes
         * "a%22b%0A"; backslashes and other characters are copied as they are.
         */
        @JvmStatic
        fun appendQuotedEscaped(key: String, dst: StringBuilder) {
            dst.append('"')
            val length = key.length
            for (i in 0..<length) {
                val ch = key[i]
                if (ch == '\n') {
                    dst.append("%0A")
                } else if (ch == '\r') {
                    dst.append("%0D")
                } else if (ch == '"') {
                    dst.append("%22")
                } else {
                    dst.append(ch)
                }
            }
            dst.append('"')
        }

        @JvmStatic
        fun checkArgumentWithMessage(errorMessage: String?, expression: Boolean) {
            if (!expression) {
                throw IllegalArgumentException(errorMessage.toString())
            }
        }

        @JvmStatic
        inline fun checkArgument(expression: Boolean) {
            if (!expression) {
                throw IllegalArgumentException()
            }
        }

        @JvmStatic
        fun checkFinite(value: Float, name: String) {
            if (java.lang.Float.isNaN(value)) {
                throw IllegalArgumentException("$name must not be NaN")
            } else if (java.lang.Float.isInfinite(value)) {
                throw IllegalArgumentException("$name must not be infinite")
            }
        }

        @JvmStatic
        fun checkInRange(value: Int, min: Int, max: Int, name: String) {
            if (value < min) {
                throw IllegalArgumentException(String.format(
                    Locale.US,
                    "%s is out of range of [%d, %d] (too low)", name, min, max))
            } else if (value > max) {
                throw IllegalArgumentException(String.format(
                    Locale.US,
                    "%s is out of range of [%d, %d] (too high)", name, min, max))
            }
        }

        @JvmStatic
        fun checkNotNull(reference: Any?, errorMessage: String?) {
            if (reference == null) {
                throw NullPointerException(errorMessage.toString())
            }
        }

        @JvmStatic
        fun checkState(message: String, expression: Boolean) {
            if (!expression) {
                throw IllegalStateException(message)
            }
        }

        // Compares arrays, lists and maps element by element, recursively.
        @JvmStatic
        fun deepEquals(first: Any?, second: Any?): Boolean {
            // Byte, int, long and double arrays are compared by content. Any other primitive array
            // type falls through to == at the end.
            if (first is ByteArray && second is ByteArray) {
                return first.contentEquals(second)
            }
            if (first is IntArray && second is IntArray) {
                return first.contentEquals(second)
            }
            if (first is LongArray && second is LongArray) {
                return first.contentEquals(second)
            }
            if (first is DoubleArray && second is DoubleArray) {
                return first.contentEquals(second)
            }
            // Object arrays and lists recurse per index, so nested arrays inside lists are also
            // compared by content. An array is never equal to a list here.
            if (first is Array<*> && second is Array<*>) {
                if (first.size != second.size) return false
                return first.indices.all { deepEquals(first[it], second[it]) }
            }
            if (first is List<*> && second is List<*>) {
                if (first.size != second.size) return false
                return first.indices.all { deepEquals(first[it], second[it]) }
            }
            // Equal sizes plus every key of first being present in second with a deep-equal value
            // means the two maps hold the same keys. Values are looked up by key, so entry order
            // does not matter.
            if (first is Map<*, *> && second is Map<*, *>) {
                if (first.size != second.size) return false
                return first.all { entry ->
                    second.containsKey(entry.key) && deepEquals(entry.value, second[entry.key])
                }
            }
            // This covers nulls, scalars, mismatched container kinds and any type not handled
            // above.
            return first == second
        }

        /**
         * The list order is the priority order. Once firstOrNull accepts a value the flow stops,
         * so later converters are never asked to read the channel.
         */
        @JvmStatic
        suspend fun receiveAndConvertBody(
                converters: ArrayList<BodyConverter>,
                channel: ByteReadChannel,
                typeInfo: ResponseTypeInfo,
                charset: Charset,
        ): Any {
            // Converters are tried in order, and the first non-null result wins. Collection also
            // stops early once the channel is closed for read.
            val result = converters.asFlow()
                    .map { converter -> converter.deserialize(charset, typeInfo, channel) }
                    .firstOrNull { it != null || channel.isClosedForRead }
            if (result == null) {
                // When no converter produced a value, the channel itself is returned unless it is
                // closed for read, in which case it is an error.
                if (channel.isClosedForRead) {
                    throw EmbeddingException(6, "No suitable converter found for $typeInfo", null)
                }
                return channel
            }
            return result
        }

        // Picks the decode sample size from the requested size and the encoded image's dimensions.
        @JvmStatic
        fun computeSampleSize(
                rotationConfig: RotationConfig,
                resizeSpec: ResizeSpec?,
                encodedImage: EncodedImageInfo,
                maxBitmapSize: Int,
        ): Int {
            // An invalid image gets sample size 1 before any dimensions are parsed or the
            // maximum-size cap is applied.
            if (!EncodedImageInfo.isValid(encodedImage)) {
                return 1
            }
            check(EncodedImageInfo.isValid(encodedImage))
            // Stays 1.0 when resizeSpec is null, a target side is not positive or a parsed
            // dimension is zero. The sample size is then driven only by the maximum-size cap
            // below.
            var ratio = 1.0f
            if (resizeSpec != null) {
                val targetWidth = resizeSpec.width
                val targetHeight = resizeSpec.height
                if (targetHeight > 0 && targetWidth > 0) {
                    // ensureParsed runs before every read of width, height, rotation or format, so
                    // each read sees parsed metadata whichever branch is taken.
                    encodedImage.ensureParsed()
                    if (encodedImage.width != 0) {
                        encodedImage.ensureParsed()
                        if (encodedImage.height != 0) {
                            val rotationAngle: Int
                            // Without metadata use, rotation is treated as 0. With it, any angle
                            // other than the four right angles fails the check with
                            // IllegalStateException.
                            if (!rotationConfig.useImageMetadata()) {
                                rotationAngle = 0
                            } else {
                                encodedImage.ensureParsed()
                                rotationAngle = encodedImage.rotationAngle
                                check(rotationAngle == 0 || rotationAngle == 90 || rotationAngle == 180 || rotationAngle == 270)
                            }
                            // At 90 or 270 degrees the stored width and height are swapped, so the
                            // target is compared against the image as it will be displayed.
                            val swapped = rotationAngle == 90 || rotationAngle == 270
                            val imageWidth: Int
                            if (swapped) {
                                encodedImage.ensureParsed()
                                imageWidth = encodedImage.height
                            } else {
                                encodedImage.ensureParsed()
                                imageWidth = encodedImage.width
                            }
                            val imageHeight: Int
                            if (swapped) {
                                encodedImage.ensureParsed()
                                imageHeight = encodedImage.width
                            } else {
                                encodedImage.ensureParsed()
                                imageHeight = encodedImage.height
                            }
                            val widthRatio = targetWidth.toFloat() / imageWidth
                            val heightRatio = targetHeight.toFloat() / imageHeight
                            // The larger ratio means the smaller downscale, so neither side falls
                            // below its target. For example, target 400x300 on a 1600x1600 image
                            // gives 0.25 and 0.1875, and ratio becomes 0.25.
                            ratio = if (widthRatio < heightRatio) heightRatio else widthRatio
                            // The message is formatted only when level 2 is loggable, so the
                            // String.format cost is skipped otherwise.
                            if (LogGate.delegate.isLoggable(2)) {
                                LogPrinter.println(
                                        2,
                                        "DownsampleUtil",
                                        String.format(
                                                null as Locale?,
                                                "Downsample - Specified size: %dx%d, image size: %dx%d ratio: %.1f x %.1f, ratio: %.3f",
                                                targetWidth, targetHeight, imageWidth, imageHeight, widthRatio, heightRatio, ratio
                                        )
                                )
                            }
                        }
                    }
                }
            }
            var sampleSize = 1
            var candidate = 2
            encodedImage.ensureParsed()
            // For JPEG the loop doubles the candidate until candidate plus a third of itself fits
            // the ratio. For ratio 0.3: sampleSize 2 with scale 0.25 gives 0.333, too big;
            // sampleSize 4 with scale 0.125 gives 0.167, which fits, so the result is 4. Any ratio
            // above 0.6666667 keeps sampleSize 1.
            if (encodedImage.imageFormat === KnownImageFormats.JPEG) {
                // Power-of-two sample sizes.
                if (!(ratio > 0.6666667f)) {
                    var scale: Double
                    do {
                        sampleSize = candidate
                        candidate = sampleSize * 2
                        scale = 1.0 / candidate
                    } while (!(0.33333334f * scale + scale <= ratio))
                }
            } else if (!(ratio > 0.6666667f)) {
                while (true) {
                    val size = candidate.toDouble()
                    if (1.0 / (Math.pow(size, 2.0) - size) * 0.33333334f + 1.0 / size <= ratio) {
                        sampleSize = candidate - 1
                        break
                    }
                    candidate++
                }
            }
            encodedImage.ensureParsed()
            val imageHeight = encodedImage.height
            encodedImage.ensureParsed()
            val maxDimension = Math.max(imageHeight, encodedImage.width)
            // With a resize request the cap is fixed at 2048 pixels; otherwise it is
            // maxBitmapSize. The cap uses the unrotated longest side.
            val maxSize = if (resizeSpec != null) 2048.0f else maxBitmapSize.toFloat()
            // Integer division against the cap. For example, a 5000-pixel JPEG side goes 1 to 2
            // (2500) to 4 (1250 ≤ 2048). Non-JPEG formats increase by one each step instead.
            while (maxDimension / sampleSize > maxSize) {
                encodedImage.ensureParsed()
                if (encodedImage.imageFormat === KnownImageFormats.JPEG) {
                    sampleSize *= 2
                    continue
                }
                sampleSize++
            }
            return sampleSize
        }

        // Returns 2 if an AVC decoder covers the target performance point, 1 if none does, 0 if unknown.
        @JvmStatic
        fun queryAvcPerformanceLevel(requireSecureDecoder: Boolean): Int {
            // Builds a format with only the normalized "video/avc" MIME type, so both its MIME
            // type and any alternative codec MIME type can be passed to MediaCodecUtil. Tunneling
            // decoders are not requested.
            try {
                val formatBuilder = FormatBuilder()
                formatBuilder.setSampleMimeType(MimeTypeUtil.normalizeMimeType("video/avc"))
                val dummyFormat = formatBuilder.build()
                val mimeType = dummyFormat.sampleMimeType
                if (mimeType != null) {
                    val decoderInfos =
                            CodecLookup.getDecoderInfos(
                                    mimeType,
                                    requireSecureDecoder,
                                    false
                            )
                    val alternativeMimeType = CodecLookup.getAlternativeCodecMimeType(dummyFormat)
                    val alternativeDecoderInfos =
                            if (alternativeMimeType == null) ImmutableCodecList.of()
                            else
                                    CodecLookup.getDecoderInfos(
                                            alternativeMimeType,
                                            requireSecureDecoder,
                                            false
                                    )
                    val builder = ImmutableCodecList.builder<MediaCodecInfo>()
                    builder.addAll(decoderInfos)
                    builder.addAll(alternativeDecoderInfos)
                    val infos = builder.build()
                    // Decoders without video capabilities or with no performance points are
                    // skipped. The first one that has points decides the result: 2 if any point
                    // covers the target, otherwise 1. An empty list or no such decoder leads to 0.
                    for (i in 0..infos.size - 1) {
                        val videoCapabilities =
                                infos[i]
                                        .capabilities
                                        ?.videoCapabilities
                                        ?: continue
                        val performancePoints =
                                videoCapabilities.supportedPerformancePoints
                                        ?: continue
                        if (performancePoints.isEmpty()) {
                            continue
                        }
                        // The API is initialized before each target point is created, and only
                        // once a decoder with points has been found.
                        PerformancePointApi.initPerformancePointApi()
                        val targetPerformancePoint = PerformancePointApi.createTargetPerformancePoint()
                        for (j in performancePoints.indices) {
                            if (performancePoints[j].covers(targetPerformancePoint)) {
                                return 2
                            }
                        }
                        return 1
                    }
                }
            } catch (_: CodecQueryException) {
            }
            return 0
        }

        @JvmStatic
        fun copyConfigFields(store: CacheStore, setting: GarlaRiaSetting) {
            // Overwrites each listed field of store from setting. Only tag is altered, with null
            // becoming an empty string; every other value is assigned as it is.
            store.scene = setting.scene
            store.appId = setting.appId
            store.configJson = setting.configJson
            store.groupName = setting.groupName
            store.uuid = setting.uuid
            store.channel = setting.channel
            store.region = setting.region
            store.environment = setting.environment
            store.channelName = setting.channelName
            store.tag = setting.tag ?: ""
            store.sdkVersion = setting.sdkVersion
            store.enabled = setting.enabled
            store.key = setting.key
            store.debuggable = setting.debuggable
            store.userInfo = setting.userInfo
            store.fromCache = setting.fromCache
        }

        @JvmStatic
        fun forEachEntry(data: ValuesMap, action: (String, List<String>) -> Unit) {
            // Calls action once per name with all of that name's values together, in the order
            // entries() yields them.
            for (entry in data.entries()) {
                action(entry.key, entry.value)
            }
        }

        @JvmStatic
        fun resolveUriToPath(uri: Uri, selection: String?, selectionArgs: Array<String>?, context: Context): String? {
            // With an authority and no selection, the content is copied into the cache directory
            // and the copy's path is returned. Otherwise the DATA column is read and returned as a
            // path, without copying anything.
            if (uri.authority != null && selection == null) {
                val projection = arrayOf(OpenableColumns.DISPLAY_NAME)
                var cursor: Cursor? = null
                val resolvedFile: File? = try {
                    // Only the first row's display name is used. The cursor is closed in finally
                    // even if reading the column throws.
                    cursor = ContactsMonitor.query(context.contentResolver, uri, projection, selection, selectionArgs, null)
                    if (cursor != null && cursor.moveToFirst()) {
                        val columnIndex = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)
                        val originalName = cursor.getString(columnIndex)
                        Log.i("FileDirectory", "File name: $originalName")
                        resolveCacheFile(context.cacheDir, originalName)
                    } else null
                } finally {
                    cursor?.close()
                }

                // When no usable display name was found, the name is built from the MIME type's
                // prefix, the current time in milliseconds and the extension that MimeTypeMap
                // gives for that type.
                val targetFile = resolvedFile ?: run {
                    //resolvedFile이 null이면 uri에 매핑된 file명 없어서 생성.
                    val type = context.contentResolver.getType(uri)
                    val mimeType = type ?: ""
                    val prefix = when {
                        mimeType.startsWith("image") -> "IMG"
                        mimeType.startsWith("video") -> "VID"
                        else -> "FILE"
                    }
                    val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type)
                    val rawName = "${prefix}_${Date().time}.${extension}"
                    resolveCacheFile(context.cacheDir, rawName)
                }
                // Containment in the cache directory is checked again on the final file. Null here
                // returns before anything is opened or written.
                val finalFile = targetFile?.takeIf { isPathInside(context.cacheDir, it) }
                    ?: return null
                // A non-null selectionArgs must hold at least one element, because first() throws
                // on an empty array. That element is appended as one path segment of the URI that
                // is read.
                var target = if (selectionArgs != null) {
                    uri.buildUpon().appendPath(selectionArgs.first()).build()//path segment를 하나 붙임.
                } else {
                    uri
                }
                // FileOutputStream replaces any existing file of that name. When openInputStream
                // returns null nothing is written, yet the path is still returned.
                context.contentResolver.openInputStream(target)?.use { input ->
                    FileOutputStream(finalFile).use { output ->
                        input.copyTo(output)
                    }
                }
                return finalFile.path
            } else {
                var cursor: Cursor? = null
                try {
                    // In this branch selection and selectionArgs are passed to the query
                    // unchanged. The first row's DATA value, which may itself be null, is
                    // returned, and the cursor is closed on every exit.
                    cursor = ContactsMonitor.query(
                        context.contentResolver,
                        uri,
                        arrayOf(MediaStore.Video.Media.DATA),
                        selection,
                        selectionArgs,
                        null
                    )
                    if (cursor != null && cursor.moveToFirst()) {
                        val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
                        return cursor.getString(columnIndex)
                    }
                    return null
                } finally {
                    cursor?.close()
                }
            }
        }

        @JvmStatic
        fun getEdgeDistance(edgeEffect: EdgeEffect?): Float {
            // On API 31 and later edgeEffect must be non-null, or !! throws. Below that it is
            // never touched and 0 is returned, so null is accepted there.
            if (Build.VERSION.SDK_INT >= 31) {
                return androidx.core.widget.EdgeEffectCompat.getDistance(edgeEffect!!)
            }
            return 0f
        }

        @JvmStatic
        fun detectImageFormat(inputStream: InputStream): ImageFormatType {
            // The buffer is sized to the longest header that any registered checker needs.
            // headerSize tells the checkers how many of those bytes were actually read.
            val decoderRegistry = FormatDetector.lazyInstance.value
            val maxHeaderSize = decoderRegistry.maxHeaderLength

            val imageHeaderBytes = ByteArray(maxHeaderSize)

            // With mark support, reset runs in finally, so the stream returns to its start even if
            // reading throws and can still be decoded. Without it, the header bytes stay consumed.
            val headerSize: Int =
                    if (inputStream.markSupported()) {
                        try {
                            inputStream.mark(maxHeaderSize)
                            StreamHelper.readInto(inputStream, imageHeaderBytes, maxHeaderSize)
                        } finally {
                            inputStream.reset()
                        }
                    } else {
                        StreamHelper.readInto(inputStream, imageHeaderBytes, maxHeaderSize)
                    }
            // Check default decoders.
            val format = decoderRegistry.defaultChecker.determineFormat(imageHeaderBytes, headerSize)
            // Custom checkers are asked only when the default checker returns UNKNOWN, and the
            // first custom result other than UNKNOWN is returned.
            if (format !== ImageFormatType.UNKNOWN) {
                return format
            }

            // Check custom decoders.
            val decoders = decoderRegistry.customCheckers
            if (decoders != null) {
                for (decoder in decoders) {
                    val customFormat = decoder.determineFormat(imageHeaderBytes, headerSize)
                    if (customFormat !== ImageFormatType.UNKNOWN) {
                        return customFormat
                    }
                }
            }
            return ImageFormatType.UNKNOWN
        }

        @JvmStatic
        fun getMantissaBits(x: Double): Long {
            // Returns the 52 stored mantissa bits, with the implicit leading bit added for normal
            // values. For 1.0 the exponent is 0 and the stored bits are 0, so the result is 1 shl
            // 52, which is 4503599627370496.
            Preconditions.checkArgument(isNormalValue(x), "not a normal value")
            val exponent = Math.getExponent(x)
            val bits = java.lang.Double.doubleToRawLongBits(x)
            val mantissaBits = bits and 0xfffffffffffffL
            // Math.getExponent gives -1023 for zero and subnormal values, which have no implicit
            // bit. Their bits are shifted left by one instead.
            return if (exponent == -1023)
                    // Account for subnormals.
                    mantissaBits shl 1
                    else mantissaBits or 0x10000000000000L
        }

        // Calls the replacement registered for this method, if any, else the method itself.
        @JvmStatic
        fun invokeMonitored(
            method: Method,
            receiver: Any?,
            vararg args: Any?,
        ): Any? {
            // Looks up rules by the declaring class's name and takes the first rule whose method
            // name and parsed parameter types match exactly, in count and in order. The arguments
            // are never modified, so the original method always receives exactly the caller's
            // arguments.
            var finalArgs: Array<out Any?> = args
            val declaringClass = method.declaringClass
            val className = declaringClass.name
            val rules = ReflectRules.rulesByClass[className]
            if (rules != null) {
                rules@ for (rule in rules) {
                    val methodName = method.name
                    if (rule.methodName != methodName) {
                        continue
                    }
                    val parameterTypes = method.parameterTypes
                    try {
                        val ruleTypes = ParamTypeParser.parse(rule.paramTypes)
                        if (ruleTypes.size != parameterTypes.size) {
                            continue
                        }
                        for (i in parameterTypes.indices) {
                            if (parameterTypes[i] != ruleTypes[i]) {
                                // A type mismatch moves on to the next rule, unlike a parse error
                                // below, which stops the search.
                                continue@rules
                            }
                        }
                    } catch (t: Throwable) {
                        Logger2.e("ReflectMonitor", "[onInvoke] find method err: ", t)
                        // A rule whose parameter types cannot be parsed ends the search, and the
                        // original method is called.
                        break
                    }
                    try {
                        val targetMethod = Class.forName(rule.targetClass)
                            .getDeclaredMethod(rule.targetMethod, *ParamTypeParser.parse(rule.targetParamTypes))
                        var callArgs: Array<out Any?> = finalArgs
                        // The replacement is always invoked statically. For an instance call the
                        // receiver is prepended as its first argument; for example, foo(String)
                        // called on a with "x" calls the replacement with (a, "x"). A null
                        // receiver is never an instance, so static calls pass their arguments
                        // unchanged.
                        if (declaringClass.isInstance(receiver)) {
                            val withReceiver = arrayOfNulls<Any>(finalArgs.size + 1)
                            System.arraycopy(finalArgs, 0, withReceiver, 1, finalArgs.size)
                            withReceiver[0] = receiver
                            callArgs = withReceiver
                        }
                        Logger2.log(
                            "ReflectMonitor",
                            "[onInvoke] class: $className, method: $methodName, param size: ${callArgs.size}, dstClass: ${rule.targetClass}, dstMethod: ${targetMethod.name}"
                        )
                        targetMethod.isAccessible = true
                        return targetMethod.invoke(null, *callArgs)
                    } catch (t: Throwable) {
                        Logger2.e("ReflectMonitor", "[onInvoke] invoke replaced method err: ", t)
                        // If the replacement cannot be found, the original method runs with the
                        // caller's args. If the replacement itself throws, that exception is
                        // passed on.
                        if (t is InvocationTargetException) throw t
                        break
                    }
                }
            }
            // Reached when no rule matched or a replacement could not be found or called.
            // Exceptions thrown by the original method come back wrapped in
            // InvocationTargetException.
            method.isAccessible = true
            return method.invoke(receiver, *finalArgs)
        }

        /**
         * Returns true for every finite double, zero and subnormals included. NaN and the
         * infinities have exponent 1024 and give false, which is the case getMantissaBits rejects.
         */
        @JvmStatic
        fun isNormalValue(x: Double): Boolean = Math.getExponent(x) <= 1023

        /**
         * Walks the cause chain recursively and returns true as soon as one link is an
         * InterruptedException. The walk stops at a null cause or one equal to the throwable
         * itself. For example, an ExecutionException wrapping a RuntimeException wrapping
         * InterruptedException gives true.
         */
        @JvmStatic
        fun containsInterruptedException(error: Throwable): Boolean {
            if (error is InterruptedException) return true
            if (error != error.cause) {
                val cause = error.cause
                if (cause != null) {
                    return containsInterruptedException(cause)
                }
            }
            return false
        }

        /**
         * The return value is the distance actually consumed. On API 31 and later it comes from
         * onPullDistance; below that, onPull is applied and the full delta is reported as
         * consumed.
         */
        @JvmStatic
        fun applyPull(edgeEffect: EdgeEffect, deltaDistance: Float, displacement: Float): Float {
            if (Build.VERSION.SDK_INT >= 31) {
                return androidx.core.widget.EdgeEffectCompat.onPullDistance(edgeEffect, deltaDistance, displacement)
            }
            edgeEffect.onPull(deltaDistance, displacement)
            return deltaDistance
        }

        /**
         * Reads a NUL-terminated version string, then a 4-byte identifier size and an 8-byte
         * timestamp, both big-endian as okio reads them. An empty source throws
         * IllegalArgumentException, and a version not in supportedVersions throws
         * IllegalStateException listing the supported keys.
         */
        @JvmStatic
        fun readHprofHeader(source: BufferedSource): HprofHeader {
            if (source.exhausted()) {
                throw IllegalArgumentException("Source has no available bytes")
            }
            // indexOf(0) finds the terminating zero byte, so the source must contain one. The
            // version text is everything before it.
            val versionName = source.readUtf8(source.indexOf(0))
            val versions = HprofHeader.supportedVersions
            val version = versions[versionName]
                ?: throw IllegalStateException(
                    "Unsupported Hprof version [$versionName] not in supported list ${versions.keys}"
                )
            // Drops the zero byte itself, which readUtf8 left unread, so the integer that follows
            // starts at the right offset.
            source.skip(1L)
            val identifierByteSize = source.readInt()
            val timestamp = source.readLong()
            return HprofHeader(timestamp, version, identifierByteSize)
        }

        /**
         * Sets indices from fromIndex up to but not including toIndex to null, releasing the
         * references held there. Nothing changes when fromIndex is at or past toIndex.
         */
        @JvmStatic
        fun Array<Any?>.resetRange(fromIndex: Int, toIndex: Int) {
            for (index in fromIndex until toIndex) {
                this[index] = null
            }
        }
    }
}
