/*
 * A grab-bag of static helpers, held in the companion of an abstract class whose subclasses only
 * have to supply shouldRetry. The helpers cover argument assertions, disk-cache choice for image
 * requests, bounded copying from a coroutine byte channel, reflective ViewModel creation, sampled
 * and EXIF-rotated bitmap decoding, key derivation by XOR plus PBKDF2, and camera 3A mode lookups.
 * They also cover a lock-guarded cache of resource hubs in AppGlobals, preference flags, GL
 * texture-matrix transforms, status and time conversions, zip extraction, Flutter cookie-channel
 * registration and wrapping of connection timeouts. getOrCreateResource needs AppGlobals to be set
 * up before it is called. unzipFile drives extractEntry once per archive entry.
 */
package app.util4

import app.camera.core.CameraCharacteristicsReader
import app.core.AppGlobals
import app.core.AppInfo2
import app.core.ResourceHub
import app.core2.Status
import app.core.ResCallback
import app.http.client.TimeoutConfig
import app.http.request.HttpRequest
import net.quavotia.ConnectCauseException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import kotlinx.coroutines.yield
import app.media.ObjectWrapper
import app.res.hub.VersionStore
import app.system.FileUtils
import app.meldatia.bridge.DiskCache as S3DiskCache
import replay.BlurVisitor
import channel.PackageChannelReader
import app.util.IntSet
import app.resource.ResLogger as Logger2
import crypto.CryptoUtil
import app.characteristics.CameraCharacteristicsWrapper
import app.security.SecureLog
import app.exif.ExifReader
import app.decode.DecodeErrors
import androidx.media3.common.util.Util as MediaUtil
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapFactory.Options
import android.graphics.Matrix
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CaptureRequest
import android.os.Build
import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.lang.reflect.Constructor
import java.lang.reflect.Modifier
import java.math.RoundingMode
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readAvailable
import io.ktor.utils.io.pool.ByteArrayPool
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequest.CacheChoice
import com.tencent.raft.standard.net.IRNetwork
import androidx.core.widget.f_2
import androidx.lifecycle.ViewModel
import app.bridge.CookieMessageHandler
import Ba.FlutterMessageCodec
import app.bridge.WebViewClientApi
import io.flutter.plugin.common.BasicMessageChannel as InitParams
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.BinaryMessenger
import galderel.ResType
import galderel.GaldeRelParams
import android.os.SystemClock
import androidx.appcompat.widget.g0_2

@Suppress("unused", "NewApi")
abstract class KeepAliveUtils : f_2 {

    /**
     * Each concrete subclass decides from the current attempt number and the maximum count whether
     * another attempt is made.
     */
    abstract fun shouldRetry(
        currentAttempt: Long,
        maxRetries: Long
    ): Boolean
    companion object {
        @JvmField
        @Volatile
        var sharedState: KeepAliveState? = null

        @JvmField
        @Volatile
        var cachedList: ArrayList<Any?>? = null

        @JvmField
        var initialized: Boolean = false

        /**
         * Unlike Kotlin's assert, this throws whether or not JVM assertions are enabled, and the
         * AssertionError carries no message.
         */
        @JvmStatic
        fun assertTrue(value: Boolean) {
            if (value != true) {
                throw AssertionError()
            }
        }
        @JvmStatic
        fun assertTrueWithMessage(value: Boolean, message: String) {
            if (value != true) {
                throw AssertionError(message)
            }
        }
        @JvmStatic
        fun assertNotNull(value: Any?) {
            // Only null fails; any non-null value, including an empty string or false, passes.
            if (value == null) {
                throw AssertionError()
            }
        }
        @JvmStatic
        fun assertNotNullWithMessage(value: Any?, message: String) {
            if (value == null) {
                throw AssertionError(message)
            }
        }
        @JvmStatic
        fun selectDiskCache(
            request: ImageRequest,
            smallDiskCache: S3DiskCache?,
            defaultDiskCache: S3DiskCache?,
            sharedPreferences: Map<String?, S3DiskCache?>,
        ): S3DiskCache? {
            // DYNAMIC looks the cache up by diskCacheId in the map. A DYNAMIC request with no id,
            // an id missing from the map, or any other cacheChoice all give null.
            return if (request.cacheChoice == CacheChoice.SMALL) {
                smallDiskCache
            } else if (request.cacheChoice == CacheChoice.DEFAULT) {
                defaultDiskCache
            } else if (request.cacheChoice == CacheChoice.DYNAMIC && request.diskCacheId != null) {
                sharedPreferences[request.diskCacheId] as S3DiskCache?
            } else {
                null
            }
        }
        @JvmStatic
        @Throws(IOException::class)
        suspend fun copyLimited(
            from: ByteReadChannel,
            to: OutputStream,
            limit: Long
        ): Long {
            // A limit of 0 passes the check and returns 0 without reading anything.
            require(limit >= 0) { "Limit shouldn't be negative: $limit" }
            val buffer = ByteArrayPool.borrow()
            var copied = 0L
            try {
                while (copied < limit) {
                    // Clamps each read so the total never goes past limit. For example, with a
                    // 4096-byte buffer, limit 10000 and 8192 already copied, only 1808 bytes are
                    // asked for. toInt cannot overflow because the value is at most buffer.size.
                    val bytesToRead = minOf(limit - copied, buffer.size.toLong()).toInt()
                    val bytes = from.readAvailable(buffer, 0, bytesToRead)
                    // -1 means the channel is closed, so fewer than limit bytes may be returned.
                    if (bytes == -1) {
                        break
                    }
                    // A read of 0 writes nothing, and the loop asks again.
                    if (bytes > 0) {
                        to.write(buffer, 0, bytes)
                        copied += bytes
                    }
                }
                return copied
            } finally {
                // Runs even when write throws, so the pooled buffer always goes back to the pool.
                ByteArrayPool.recycle(buffer)
            }
        }
        /**
         * Instantiates a [ViewModel] class.
         */
        @JvmStatic
        @Suppress("DocumentExceptions")
        fun getConstructorOf(klass: Class<*>): ViewModel {
            val constructor: Constructor<*>
            try {
                // Only a no-argument constructor is looked up, so a class whose constructors all
                // take parameters fails here.
                constructor = klass.getDeclaredConstructor()
            } catch (e: NoSuchMethodException) {
                throw RuntimeException("Cannot create an instance of $klass", e)
            }
            // A declared constructor that is not public is refused before newInstance is tried.
            if (!Modifier.isPublic(constructor.modifiers)) {
                throw RuntimeException("Cannot create an instance of $klass")
            }
            try {
                // Other exceptions are not wrapped and pass through as they are, such as a
                // ClassCastException when the class is not a ViewModel.
                return constructor.newInstance() as ViewModel
            } catch (e: InstantiationException) {
                throw RuntimeException("Cannot create an instance of $klass", e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException("Cannot create an instance of $klass", e)
            }
        }
        @JvmStatic
        @Throws(IOException::class)
        fun decodeSampledRotatedBitmap(
            size: Int,
            targetSize: Int,
            bytes: ByteArray
        ): Bitmap {
            // size is the number of bytes of the array to decode. A targetSize of -1 skips
            // sampling and decodes at full resolution with null options.
            var options: Options? = null
            if (targetSize != -1) {
                options = Options()
                options.inJustDecodeBounds = true
                BitmapFactory.decodeByteArray(bytes, 0, size, options)
                // This local shadows the byte count: it holds the larger image side, while the
                // decode below still uses the parameter.
                var size = maxOf(options.outWidth, options.outHeight)
                options.inJustDecodeBounds = false
                options.inSampleSize = 1
                // Halves until the longest side fits, doubling the power-of-two sample each time.
                // A 4000-pixel side with target 1000 goes 4000→2000→1000, which gives inSampleSize
                // 4.
                while (size > targetSize) {
                    options.inSampleSize = options.inSampleSize shl 1
                    size = size shr 1
                }
            }

            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, size, options)
            options?.inSampleSize = 1

            // BitmapFactory returns null rather than throwing when the bytes are not a decodable
            // image.
            if (bitmap == null) {
                throw DecodeErrors.create(IllegalStateException(), "Could not decode image data")
            }

            // The rotation is read from EXIF data in the whole array, not only the first size
            // bytes.
            val orientation = ByteArrayInputStream(bytes).use { inputStream ->
                ExifReader(inputStream)
            }.getRotationDegrees()
            if (orientation != 0) {
                val preScaleMatrix = Matrix()
                preScaleMatrix.postRotate(orientation.toFloat())
                // Makes a rotated copy. For 90 or 270 degrees, the result's width and height are
                // swapped; filter false means no bilinear filtering.
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, preScaleMatrix, false)
            }
            return bitmap
        }
        /**
         * asList wraps the array without copying, so later writes to entries show through the
         * returned list.
         */
        @JvmStatic
        fun createEnumEntries(entries: Array<Enum<*>>): List<Enum<*>> = entries.asList()
        /**
         *  导出密钥
         */
        @JvmStatic
        fun deriveRootKey(keyPart1: String, keyPart2: String, keyPart3: String, saltData: ByteArray, keyLength: Int, useSha256: Boolean): ByteArray {
            // Each of the three strings is turned into bytes by PackageChannelReader.decode before
            // mixing.
            val part1 = PackageChannelReader.decode(keyPart1)
            val part2 = PackageChannelReader.decode(keyPart2)
            val part3 = PackageChannelReader.decode(keyPart3)
            val len1 = part1.size
            val len2 = part2.size
            // The shortest of the three decoded parts sets the key length. For parts of 20, 18 and
            // 24 bytes, only the first 18 bytes of each are used.
            val minLen = len2.coerceAtMost(part3.size).coerceAtMost(len1)
            if (minLen < 16 || saltData.size < 16) {
                throw IllegalArgumentException("key length must be more than 128bit.")
            }
            val masterStrChars = CharArray(minLen)
            for (i in 0 until minLen) {
                val v = part1[i].toInt() xor part2[i].toInt() xor part3[i].toInt()
                masterStrChars[i] = v.toChar()
            }
            val res = if (!useSha256) {
                SecureLog.info("BaseKeyUtil", "exportRootKey: sha1")
                // keyLength is in bytes and PBKDF2 takes bits, so 32 asks for a 256-bit key.
                CryptoUtil.pbkdf2(masterStrChars, saltData, keyLength * 8, false)
            } else {
                SecureLog.info("BaseKeyUtil", "exportRootKey: sha256")
                // Below API 26 the SHA-256 path returns an empty array instead of throwing, so
                // callers have to check the length.
                if (Build.VERSION.SDK_INT < 26) {
                    SecureLog.error("PBKDF2", "system version not high than 26")
                    ByteArray(0)
                } else {
                    CryptoUtil.pbkdf2(masterStrChars, saltData, keyLength * 8, useSha256)
                }
            }

            return res
        }
        /**
         * The receiver must also be a CameraCharacteristicsReader, or the cast throws. If the
         * characteristic is missing, the set holds only 0; the AF and AWB lookups below follow the
         * same rule.
         */
        @JvmStatic
        fun CameraCharacteristicsWrapper.getAeAvailableModes(): IntSet {
            return IntSet(((this as CameraCharacteristicsReader).getCharacteristic(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES) ?: intArrayOf(0)) as IntArray)
        }
        @JvmStatic
        fun CameraCharacteristicsWrapper.getAfAvailableModes(): IntSet {
            return IntSet(((this as CameraCharacteristicsReader).getCharacteristic(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES) ?: intArrayOf(0)) as IntArray)
        }
        @JvmStatic
        fun CameraCharacteristicsWrapper.getAwbAvailableModes(): IntSet {
            return IntSet(((this as CameraCharacteristicsReader).getCharacteristic(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES) ?: intArrayOf(0)) as IntArray)
        }
        /**
         * 真正的new GaldeRel
         */
        @JvmStatic
        fun getOrCreateResource(hubUuid: String, hubName: String, hubGroup: String, options: g0_2): ResourceHub {
            // Locking the AppGlobals class makes the lookup and insert into cacheMap one step, so
            // concurrent callers with the same key get the same hub.
            synchronized(AppGlobals::class.java) {
                // All four globals must already be set; if any one is missing, an error status is
                // reported and the call throws before anything is cached.
                if (AppGlobals.context == null
                    || AppGlobals.downloader == null || AppGlobals.network == null || AppGlobals.config == null
                ) {
                    ObjectWrapper(null, 15).reportErrorCode(Status().apply {
                        code = 10002
                    })
                    throw IllegalStateException("GaldeRel Not Initialized.")
                }

                // Runs on every call, cache hits included, while the lock is held.
                VersionStore.load()

                val res_type = ResType.AndroidApp

                // The key is only uuid + "AndroidApp" + group. A later call with the same uuid and
                // group but a different name or options returns the first hub unchanged.
                var resourceHub = AppGlobals.cacheMap["$hubUuid${res_type.name}$hubGroup"]
                if (resourceHub == null) {
                    SystemClock.uptimeMillis()
                    // If options.c is null, all four values are null; if it holds another type,
                    // the cast throws.
                    val localPresetPath: String? =
                        (options.c as GaldeRelParams?)?.localPresetPath
                    val appVersion: String? = (options.c as GaldeRelParams?)?.appVersion
                    val configStoreSuffix: String? =
                        (options.c as GaldeRelParams?)?.configStoreSuffix
                    val deviceId: String? = (options.c as GaldeRelParams?)?.deviceId

                    val info = AppInfo2().apply {
                        uuid = hubUuid
                        name = hubName
                        crate = res_type
                        group = hubGroup
                        this@apply.localPresetPath = localPresetPath
                        this@apply.appVersion = appVersion
                        this@apply.configStoreSuffix = configStoreSuffix
                        this@apply.deviceId = deviceId
                    }
                    resourceHub = ResourceHub(info, options)

                    AppGlobals.cacheMap["$hubUuid${res_type.name}$hubGroup"] = resourceHub
                }
                return resourceHub as ResourceHub
            }
        }
        @JvmStatic
        fun CameraCharacteristicsWrapper.supportedAeMode(desired: Int): Int =
            when {
                // Falls back step by step: the desired mode if listed, else ON if listed, else
                // OFF. For example, asking for ON_AUTO_FLASH on a camera listing only OFF and ON
                // gives ON.
                desired in getAeAvailableModes() -> desired
                CaptureRequest.CONTROL_AE_MODE_ON in getAeAvailableModes() -> CaptureRequest.CONTROL_AE_MODE_ON
                else -> CaptureRequest.CONTROL_AE_MODE_OFF
            }
        @JvmStatic
        fun hasAgreedPrivacyConsent(ctx: Context): Boolean {
            val sp = ctx.getSharedPreferences("wb_privacy_consent", Context.MODE_PRIVATE)
            // A missing key reads as 0, so consent is false until a version of 1 or higher has
            // been stored.
            val agreedVersion = sp.getInt("agreed_version", 0)
            return agreedVersion >= 1 // 当前隐私政策版本为 1
        }
        /** Keep-alive diagnostics are recorded only while keep-alive is switched on. */
        /** Keep-alive works only where the system job scheduler is there to run its job. */
        @JvmStatic
        fun isSupported(ctx: Context): Boolean = ctx.getSystemService(Context.JOB_SCHEDULER_SERVICE) != null

        /**
         * Defaults to false when the flag has never been written.
         */
        @JvmStatic
        fun shouldRecord(ctx: Context): Boolean =
            ctx.getSharedPreferences("wb_android_keep_alive", Context.MODE_PRIVATE).getBoolean("cfg_enabled", false)
        /**
         * The calls post-multiply, so a point is first shifted by -0.5, then rotated about z, then
         * shifted back; this rotates [0,1] texture coordinates around the centre. For 90 degrees,
         * (1, 0.5) maps to (0.5, 1). The matrix is changed in place from offset 0.
         */
        @JvmStatic
        fun applyRotationMatrix(matrix: FloatArray, angle: Float) {
            android.opengl.Matrix.translateM(matrix, 0, 0.5f, 0.5f, 0f)
            android.opengl.Matrix.rotateM(matrix, 0, angle, 0f, 0f, 1f)
            android.opengl.Matrix.translateM(matrix, 0, -0.5f, -0.5f, 0f)
        }
        /**
         * Mirrors around y = 0.5, so y becomes 1 - y (0.2 turns into 0.8) while x stays the same.
         */
        @JvmStatic
        fun applyFlipMatrix(matrix: FloatArray) {
            android.opengl.Matrix.translateM(matrix, 0, 0F, 0.5f, 0f)
            android.opengl.Matrix.scaleM(matrix, 0, 1F, -1f, 1f)
            android.opengl.Matrix.translateM(matrix, 0, -0F, -0.5f, 0f)
        }
        @JvmStatic
        fun buildResultFromInfo(
            info: IRNetwork.ResultInfo,
            status: Int,
            retCode: Int
        ): Status {
            return Status().apply {
                // Success gives 0, an HTTP error gives the HTTP status, and every other case gives
                // retCode. The message is filled in every time, even on success.
                code = if (info.isSuccess) {
                    0
                } else if (info.isHttpError) {
                    status
                } else if (info.isOtherError) {
                    retCode
                } else {
                    retCode
                }
                message = "code: ${info.errorCode} message: ${info.errorMessage}"
            }
        }
        @JvmStatic
        fun computeScaledTime(
            divisor: Int,
            offset: Long,
            value: Long,
            reference: Long
        ): Long {
            // Only the low 32 bits of the difference are used, so wrap-around is tolerated
            val elapsed = (value - reference) and 0xffffffffL
            // Example of the wrap: value 5 and reference 4294967291 give elapsed 10. The ticks are
            // then scaled by 1,000,000/divisor, rounded down, so with divisor 90000 an elapsed of
            // 90000 adds 1,000,000 to offset. scaleLargeValue avoids overflowing the
            // multiplication.
            return offset + MediaUtil.scaleLargeValue(elapsed, 1000000L, divisor.toLong(), RoundingMode.DOWN)
        }
        /**
         * 解压文件
         *
         * @param file 要解压的文件
         * @param dir  解压后的存放路径
         * @throws Exception 解压过程中出现的异常
         */
        @JvmStatic
        @Throws(Exception::class)
        fun unzipFile(file: File?, dir: String) {
            // use closes the archive even when an entry fails. Entries are extracted in archive
            // order, and the first failure stops the rest.
            ZipFile(file).use { zipFile ->
                zipFile.entries().iterator().asSequence().forEach { zipEntry ->
                    extractEntry(
                        zipEntry,
                        dir,
                        BlurVisitor(8, zipFile, zipEntry)
                    )
                }
            }
        }
        /**
         * 遍历文件并且解压
         *
         * @param entry    zip文件实体
         * @param path     解压文件路径
         * @param action   回调接口
         * @throws Exception 解压过程中出现的异常
         */
        @JvmStatic
        @Throws(Exception::class)
        fun extractEntry(
            entry: ZipEntry, path: String, action: BlurVisitor
        ) {
            val name = entry.name
            // Both the raw entry name and the full target path go through checkPath before
            // anything is created on disk.
            PackageChannelReader.checkPath(name)
            val targetPath = "$path${File.separator}$name"
            PackageChannelReader.checkPath(targetPath)
            val file = File(targetPath)
            // Content is written to a sibling temp file named with the current time in
            // milliseconds, and moved onto the target only once it is complete.
            val tempPath = "$targetPath${System.currentTimeMillis()}"
            val tempFile = File(tempPath)

            // A directory entry just creates its directories and returns before any temp file
            // exists.
            if (entry.isDirectory) {
                file.mkdirs()
                return
            }
            FileUtils.createFile(tempFile.absolutePath)
            var out: OutputStream? = null
            val bos: BufferedOutputStream
            var bo: OutputStream? = null
            try {
                out = FileOutputStream(tempFile)
                bos = BufferedOutputStream(out)
                bo = bos
                action.invoke(bo)
                // The explicit flush lets a write error surface here, where it is logged and
                // rethrown. Closing in finally goes through closeQuietly, which would not report
                // it.
                bos.flush()
            } catch (e: Exception) {
                Logger2.error("FileUnZipper", "Unzip File Exception", e)
                throw e
            } finally {
                // Closing the buffered stream also closes the file stream, so the second close has
                // nothing left to do.
                FileUtils.closeQuietly(bo)
                FileUtils.closeQuietly(out)
            }

            // If the rename fails, the temp file is copied to the target and then deleted. The
            // method throws only if that copy fails too.
            val success: Boolean = tempFile.renameTo(file)
            if (!success) {
                Logger2.info("FileUnZipper", "Rename File Failed: " + tempPath)
                val copySuccess = FileUtils.copyFile(tempFile, file)
                FileUtils.deleteFile(tempFile)
                if (!copySuccess) throw Exception("Copy Failed: " + tempPath + " --> " + targetPath)
            }
        }

        @JvmStatic
        fun setUpCookieManagerMessages(
            binaryMessenger: BinaryMessenger,
            webViewCookieManagerApi: WebViewClientApi?,
        ) {
            // The registrar's codec is used when the API supplies one; otherwise a
            // FlutterMessageCodec is built.
            val codec: MessageCodec<Any?> =
                webViewCookieManagerApi?.registrar?.codec() ?: FlutterMessageCodec(0)
            InitParams(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.CookieManager.instance",
                codec, null
            ).also {
                // A non-null API gets a handler whose index (0 to 4 across the five channels)
                // picks the operation. A null API clears the handler on every channel, which
                // unregisters them.
                if (webViewCookieManagerApi != null) {
                    it.setMessageHandler(CookieMessageHandler(webViewCookieManagerApi, 0))
                } else {
                    it.setMessageHandler(null)
                }
            }
            InitParams(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.CookieManager.setCookie",
                codec, null
            ).also {
                if (webViewCookieManagerApi != null) {
                    it.setMessageHandler(CookieMessageHandler(webViewCookieManagerApi, 1))
                } else {
                    it.setMessageHandler(null)
                }
            }
            InitParams(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.CookieManager.removeAllCookies",
                codec, null
            ).also {
                if (webViewCookieManagerApi != null) {
                    it.setMessageHandler(CookieMessageHandler(webViewCookieManagerApi, 2))
                } else {
                    it.setMessageHandler(null)
                }
            }
            InitParams(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.CookieManager.setAcceptThirdPartyCookies",
                codec, null
            ).also {
                if (webViewCookieManagerApi != null) {
                    it.setMessageHandler(CookieMessageHandler(webViewCookieManagerApi, 3))
                } else {
                    it.setMessageHandler(null)
                }
            }
            InitParams(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.CookieManager.getCookies",
                codec, null
            ).also {
                if (webViewCookieManagerApi != null) {
                    it.setMessageHandler(CookieMessageHandler(webViewCookieManagerApi, 4))
                } else {
                    it.setMessageHandler(null)
                }
            }
        }
        @JvmStatic
        suspend fun executeWithTimeoutHandling(
            conn: HttpURLConnection,
            request: HttpRequest,
            block: ResCallback
        ): Any? {
            return try {
                // Every Throwable from the block is caught, not only I/O errors.
                block(conn)
            } catch (e: Throwable) {
                // In a cancelled coroutine, yield throws CancellationException, so cancellation
                // takes precedence over the caught error.
                yield()
                // A ConnectException counts as a timeout only when its message contains "timed
                // out"; a null message counts as not a timeout.
                val isTimeoutException = when (e) {
                    is SocketTimeoutException -> true
                    is ConnectException -> e.message?.contains("timed out") == true
                    else -> false
                }

                if (isTimeoutException) {
                    val timeoutMessage = buildString {
                        append("Connect timeout has expired [url=")
                        append(request.url)
                        append(", connect_timeout=")
                        append(
                            (request.getTimeoutCapability() as TimeoutConfig?)?.connectTimeoutMs
                                ?: "unknown"
                        )
                        append(" ms]")
                    }
                    // The original exception is kept as the cause; errors that are not timeouts
                    // are rethrown unchanged below.
                    throw ConnectCauseException(timeoutMessage, e)
                }
                throw e
            }
        }
    }
}
