/*
 * Gathers unrelated static helpers in the companion of an abstract class whose only instance
 * member is the abstract writeBuffer. The helpers cover context and descriptor unwrapping, server
 * URL building, AES and RSA ciphers, byte and stream reading, ASCII case handling, camera id
 * choice, window metrics and serialization error reporting. Most are stateless; the one piece of
 * shared state is the volatile helper field, which ensureHelper creates lazily. Some helpers feed
 * each other: resolveUrl builds its result through buildUrl, updateWindowMetrics starts from
 * findActivity, toLowerCaseAscii tests characters with isUpperCase, and the key from
 * parsePublicKey is meant for rsaEncrypt.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.util

import app.dispatch.ClosureDispatcher

import callback.DisplayMetricsListener
import callback.GyroDataBuilder

import bridge.MetricsBridge

import errors.ConfigException

import camerapipe.CameraIdValidator
import camerapipe.DoNotDisturbException

import app.camera.core.CameraCharacteristicsReader

import cameradevices.CameraMetadataSource

import windowmetrics.ResponseHolder
import windowmetrics.RunnableComparator

import app.concurrent.CaptureResultHolder as AsyncResult
import app.concurrent.CaptureResultHolder
import app.concurrent.PendingCompletion as ResumeTarget

import logging.EventReporter

import descriptors.ContextualDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor as TypeDescriptor

import serialinternal.NullableDescriptor
import serialinternal.SerializationErrors

import polymorphic.PolymorphicBase

import kotlinx.serialization.encoding.CompositeDecoder as CompositeReader
import kotlinx.serialization.encoding.Encoder as ValueWriter

import app.barcode.ScannedCode as ScannedBarcode

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Point
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.window.BackEvent

import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsCompat.Builder as l0_2
import androidx.core.view.WindowInsetsCompat.Builder as m0_2
import androidx.core.view.WindowInsetsCompat.Builder as n0_2
import androidx.core.view.WindowInsetsCompat.Builder as o0
import androidx.core.view.WindowInsetsCompat.Builder as p0_2
import androidx.core.view.WindowInsetsCompat.Builder as q0_2
import androidx.core.view.WindowInsetsCompat.Builder as r0_2

import pool.ContentRangeParser

import com.tencent.qmethod.pandoraex.monitor.e_2

import concurrency.BroadcastSender

import resolvers.ResolverClosure

import com.google.common.util.concurrent.ListenableFuture

import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageAndVideo as ImagesAndVideosFilter
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageOnly as ImagesOnlyFilter
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.VisualMediaType as MediaFilter
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.VideoOnly as VideosOnlyFilter

import java.io.InputStream as ChunkReader
import java.io.OutputStream as ChunkWriter

import java.io.Closeable
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.Serializable
import java.security.GeneralSecurityException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import java.util.Locale

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import kotlin.reflect.KClass

import motion.DeviceMotionMessageBuilder

import window.insets.WindowInsetsProvider

import garlaria.setting.GarlaRiaSetting

import server.ServerEnv
import server.ServerHost
import server.ServerPath

import debug.DebugFlags

abstract class AppUtils {

    /**
     * Subclasses write length bytes of buffer starting at offset; an IOException may propagate to
     * the caller.
     */
    @Throws(IOException::class)
    abstract fun writeBuffer(offset: Int, length: Int, buffer: ByteArray)

    companion object {

        // Starts out null and is set once by ensureHelper; @Volatile lets other threads see the
        // assignment made inside its synchronized block.
        @Volatile
        @JvmField
        var helper: ContentRangeParser? = null

        @Volatile
        @JvmField
        var cachedFlag: Boolean? = null

        /** Whether the app is debuggable (null until the APM plugin sets it). */
        @JvmStatic
        val debug: Boolean? get() = DebugFlags.debuggable

        // Walks the chain of ContextWrapper base contexts until it reaches an Activity; a null
        // context or a non-wrapper context ends the walk with null.
        @JvmStatic
        fun findActivity(context: Context?): Activity? {
            if (context == null) return null
            if (context is Activity) return context
            if (context is ContextWrapper) {
                return findActivity(context.baseContext)
            }
            return null
        }

        // Peels off any number of NullableDescriptor layers and returns the class of the innermost
        // ContextualDescriptor, or null when the innermost descriptor is of any other kind.
        @JvmStatic
        fun unwrapBaseClass(descriptor: TypeDescriptor): KClass<*>? {
            if (descriptor is ContextualDescriptor) {
                return descriptor.kClass
            }
            if (descriptor is NullableDescriptor) {
                return unwrapBaseClass(descriptor.original)
            }
            return null
        }

        // With a non-empty appId the result is prefix, appId, "/", path (prefix "P/", appId "a",
        // path "x" gives "P/a/x"); with a null or empty appId it is just "P/x". No separator is
        // added between prefix and the rest, so the prefix must carry its own.
        @JvmStatic
        fun buildUrl(prefixValue: String, path: ServerPath, appId: String?): String {
            return if (!TextUtils.isEmpty(appId)) "$prefixValue$appId/${path.value()}" else prefixValue + path.value()
        }

        // A pathPrefix from the setting overrides the host for every environment; without one,
        // each environment uses its own ServerHost url.
        @JvmStatic
        fun resolveUrl(setting: GarlaRiaSetting, path: ServerPath): String {
            val pathPrefix = setting.pathPrefix
            // This value is passed as the appId argument of every buildUrl call below.
            val host_abroad = StringBuilder("").append("" as Any).toString()
            val defaultReleasePathPrefix = pathPrefix ?: ServerHost.RELEASE.url()
            val defaultPreReleasePathPrefix = pathPrefix ?: ServerHost.PRE_RELEASE.url()
            val defaultTestPathPrefix = pathPrefix ?: ServerHost.TEST.url()
            // The first environment whose code is 0 selects the prefix; release is the fallback.
            if (ServerEnv.RELEASE.code() == 0) {
                return buildUrl(defaultReleasePathPrefix, path, host_abroad)
            }
            if (ServerEnv.PRE_RELEASE.code() == 0) {
                return buildUrl(defaultPreReleasePathPrefix, path, host_abroad)
            }
            if (ServerEnv.TEST.code() == 0) {
                return buildUrl(defaultTestPathPrefix, path, host_abroad)
            }
            return buildUrl(defaultReleasePathPrefix, path, host_abroad)
        }

        // Depth-first, pre-order search: the callback sees a view before its children, and the
        // first true result stops the whole walk. A null view counts as not found.
        @JvmStatic
        fun findViewRecursive(view: View?, callback: GyroDataBuilder): Boolean {
            if (view != null) {
                if (callback.run(view)) {
                    return true
                }
                if (view is ViewGroup) {
                    for (i in 0 until view.childCount) {
                        if (findViewRecursive(view.getChildAt(i), callback)) {
                            return true
                        }
                    }
                }
            }
            return false
        }

        // Returns exactly three entries: the throwable's toString, its simple class name, and its
        // cause together with the full stack trace text.
        @JvmStatic
        fun describeThrowable(th: Throwable): ArrayList<String> {
            val out = ArrayList<String>(3)
            out.add(th.toString())
            out.add(th.javaClass.simpleName)
            out.add("Cause: ${th.cause}, Stacktrace: ${Log.getStackTraceString(th)}")
            return out
        }

        // Copies the fields of a platform BackEvent; the constructor takes swipeEdge first, ahead
        // of progress and the touch coordinates.
        @JvmStatic
        fun toBackEventCompat(backEvent: BackEvent): DeviceMotionMessageBuilder {
            val touchX: Float = backEvent.touchX
            val touchY: Float = backEvent.touchY
            val progress: Float = backEvent.progress
            val swipeEdge: Int = backEvent.swipeEdge
            // frameTimeMillis is only read on API level 36 and above; on older versions 0 is
            // passed.
            val frameTimeMillis = if (Build.VERSION.SDK_INT >= 36) {
                backEvent.frameTimeMillis
            } else {
                0L
            }
            return DeviceMotionMessageBuilder(swipeEdge, progress, touchX, touchY, frameTimeMillis)
        }


        // Mode 1 is Cipher.ENCRYPT_MODE. A new 16-byte IV array is built on each call. Any
        // GeneralSecurityException is logged and an empty array is returned, so callers must treat
        // an empty result as failure.
        @JvmStatic
        fun aesEncrypt(origData: ByteArray, aesKey: SecretKeySpec): ByteArray {
            return try {
                val cipher = Cipher.getInstance("AES/CTR/NoPadding")
                cipher.init(1, aesKey, IvParameterSpec(ByteArray(16)))
                // The result of passing the initialised cipher and the input to e_2.a is what this
                // method returns.
                e_2.a(cipher, origData)
            } catch (e: GeneralSecurityException) {
                android.util.Log.e("GarlaRia_CryptoUtil", "aesEncrypt exception", e)
                e.printStackTrace()
                ByteArray(0)
            }
        }

        // Mirror of aesEncrypt with mode 2 (Cipher.DECRYPT_MODE), the same transformation and the
        // same 16-byte IV array; the raw key bytes are wrapped as an AES key here. Failure is
        // logged and yields an empty array.
        @JvmStatic
        fun aesDecrypt(origData: ByteArray, aesKey: ByteArray): ByteArray {
            return try {
                val cipher = Cipher.getInstance("AES/CTR/NoPadding")
                val iv = ByteArray(16)
                val ivParams = IvParameterSpec(iv)
                cipher.init(2, SecretKeySpec(aesKey, "AES"), ivParams)
                e_2.a(cipher, origData)
            } catch (e: GeneralSecurityException) {
                android.util.Log.e("GarlaRia_CryptoUtil", "aesDecrypt exception", e)
                e.printStackTrace()
                ByteArray(0)
            }
        }


        // Decodes the embedded Base64 text into an X.509 key spec, then lets the RSA KeyFactory
        // build the key. Each step catches its own failures and returns null, so callers must
        // handle a null key.
        @JvmStatic
        fun parsePublicKey(): PublicKey? {
            val keySpec = try {
                val keyBytes = android.util.Base64.decode(
                    """
MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC/rT6ULqXC32dgz4t/Vv4WS9pT
ks5Z2fPmbTHIXEVeiOEnjOpPBHOi1AUz+Ykqjk11ZyjidUwDyIaC/VtaC5Z7Bt/W
+CFluDer7LiiDa6j77if5dbcvWUrJbgvhKqaEhWnMDXT1pAG2KxL/pNFAYguSLpO
h9pK97G8umUMkkwWkwIDAQAB
""".trimIndent(), android.util.Base64.DEFAULT
                )
                X509EncodedKeySpec(keyBytes)
            } catch (e: IllegalArgumentException) {
                android.util.Log.w("GarlaRia_CryptoUtil", "parsePublicKey IllegalArgumentException", e)
                return null
            }
            return try {
                val keyFactory: KeyFactory = KeyFactory.getInstance("RSA")
                keyFactory.generatePublic(keySpec)
            } catch (e: NoSuchAlgorithmException) {
                android.util.Log.e("GarlaRia_CryptoUtil", "parsePublicKey NoSuchAlgorithmException", e)
                e.printStackTrace()
                null
            } catch (e: InvalidKeySpecException) {
                android.util.Log.e("GarlaRia_CryptoUtil", "parsePublicKey InvalidKeySpecException", e)
                e.printStackTrace()
                null
            }
        }

        // Mode 1 is ENCRYPT_MODE with PKCS#1 padding. Any GeneralSecurityException, including
        // problems with the given key, is logged and produces an empty array rather than an
        // exception.
        @JvmStatic
        fun rsaEncrypt(origData: ByteArray, publicKey: PublicKey?): ByteArray {
            return try {
                val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
                cipher.init(1, publicKey)
                e_2.a(cipher, origData)
            } catch (e: GeneralSecurityException) {
                android.util.Log.e("GarlaRia_CryptoUtil", "rsaEncrypt exception", e)
                e.printStackTrace()
                ByteArray(0)
            }
        }

        // Builds an Int from byteCount single bytes and throws IOException if the stream ends
        // first. For bytes 0x01 then 0x02, little-endian gives 0x0201 = 513 and big-endian gives
        // 0x0102 = 258. Because the value is a 32-bit Int, only up to four bytes fit without
        // losing bits.
        @JvmStatic
        fun readInt(stream: InputStream, byteCount: Int, littleEndian: Boolean): Int {
            var i = 0
            for (off in 0 until byteCount) {
                val iRead = stream.read()
                if (iRead == -1) {
                    throw IOException("no more bytes")
                }
                i = if (littleEndian) {
                    // Each byte is masked to 0..255, which removes sign extension, and then placed
                    // at bit offset off*8.
                    i or ((iRead and 255) shl (off * 8))
                } else {
                    (i shl 8) or (iRead and 255)
                }
            }
            return i
        }

        // Compares only the first prefix.size bytes. A null prefix, or an input shorter than the
        // prefix, gives false; an empty prefix gives true.
        @JvmStatic
        fun startsWithBytes(input: ByteArray, prefix: ByteArray?): Boolean {
            if (prefix == null || input.size < prefix.size) {
                return false
            }
            for (i in prefix.indices) {
                if (input[i] != prefix[i]) {
                    return false
                }
            }
            return true
        }

        // Double-checked locking on the class object: the unlocked test keeps the common path
        // lock-free, and the second test inside the lock stops two racing threads from both
        // creating the parser.
        @JvmStatic
        fun ensureHelper() {
            if (helper == null) {
                synchronized(AppUtils::class.java) {
                    if (helper == null) {
                        helper = ContentRangeParser(15)
                    }
                }
            }
        }

        @JvmStatic
        fun isUpperCase(c: Char): Boolean {
            // Only ASCII 'A'..'Z' count; other uppercase letters return false.
            return c >= 'A' && c <= 'Z'
        }

        // Returns the same String instance when there are no ASCII uppercase letters. At the first
        // one it copies the string to a char array and converts from that index on. For "abC", the
        // copy is made at index 2.
        @JvmStatic
        fun toLowerCaseAscii(str: String): String {
            val len = str.length
            var i = 0
            while (i < len) {
                if (isUpperCase(str[i])) {
                    val chars = str.toCharArray()
                    while (i < len) {
                        val current = chars[i]
                        if (isUpperCase(current)) {
                            // For ASCII letters, XOR with 32 flips the case bit: 'A' (65) becomes
                            // 'a' (97).
                            chars[i] = (current.code xor 32).toChar()
                        }
                        i++
                    }
                    return String(chars)
                }
                i++
            }
            return str
        }

        // Same scheme as toLowerCaseAscii but for 'a'..'z'. The untouched input is returned when
        // nothing changes, and XOR 32 turns 'a' (97) into 'A' (65).
        @JvmStatic
        fun toUpperCaseAscii(str: String): String {
            val len = str.length
            var i = 0
            while (i < len) {
                val current = str[i]
                if (current in 'a'..'z') {
                    val chars = str.toCharArray()
                    while (i < len) {
                        val current = chars[i]
                        if (current in 'a'..'z') {
                            chars[i] = (current.code xor 32).toChar()
                        }
                        i++
                    }
                    return String(chars)
                }
                i++
            }
            return str
        }

        // Compares lengths and identity first, then each position. Differing characters are
        // accepted only if both are the same ASCII letter in different case; every other character
        // must match exactly.
        @JvmStatic
        fun equalsIgnoreCase(a: String, b: String): Boolean {
            val length = a.length
            if (a === b) {
                return true
            }
            if (length != b.length) {
                return false
            }
            var index = 0
            while (index < length) {
                val aChar = a[index]
                val bChar = b[index]
                if (aChar != bChar) {
                    // Position in the alphabet, ignoring case; anything outside 'a'..'z' must match exactly.
                    val alphaIndex = ((aChar.code or 32) - 'a'.code).toChar()
                    // An index of 26 or more means aChar is not a letter. For '[' against '{', '['
                    // maps to 26, so the result is false even though OR 32 makes the two
                    // characters equal.
                    if (alphaIndex >= '\u001a' || alphaIndex != ((bChar.code or 32) - 'a'.code).toChar()) {
                        return false
                    }
                }
                index++
            }
            return true
        }

        // Both flags restrict the lookup to default-category activities that come from system
        // apps; null means no such handler exists.
        @JvmStatic
        fun resolvePickImagesActivity(context: Context): ResolveInfo? {
            return context.packageManager.resolveActivity(
                Intent("androidx.activity.result.contract.action.PICK_IMAGES"),
                PackageManager.MATCH_DEFAULT_ONLY or PackageManager.MATCH_SYSTEM_ONLY
            )
        }


        @JvmStatic
        fun getMimeTypeForInput(input: MediaFilter): String? {
            if (input is ImagesOnlyFilter) {
                return "image/*"
            }
            if (input is VideosOnlyFilter) {
                return "video/*"
            }
            if (input is ImagesAndVideosFilter) {
                return null
            }
            throw ConfigException(18)
        }

        // The model is uppercased with Locale.ROOT, but the list entries are used as given, so
        // only uppercase entries can match. Any substring match counts, and an empty list gives
        // false.
        @JvmStatic
        fun isDeviceModelIn(cleanList: List<String>): Boolean {
            for (it in cleanList) {
                if (Build.MODEL.uppercase(Locale.ROOT).contains(it)) {
                    return true
                }
            }
            return false
        }

        // Picks the camera id to skip based on which side the flash button is on. Position 1
        // returns "1" only if camera "0" has LENS_FACING 1 (back). Position 0 returns "0" only if
        // camera "1" has LENS_FACING 0 (front). Any other case, including a null position, returns
        // null.
        @JvmStatic
        fun selectCameraId(
            cameraCharacteristicsProvider: CameraMetadataSource,
            flashButtonPosition: Int?
        ): String? {
            if (flashButtonPosition != null) {
                try {
                    if (flashButtonPosition == 1) {
                        // The id is validated before its metadata is read.
                        CameraIdValidator.validate("0")
                        val cameraCharacteristics =
                            CameraMetadataSource.getMetadata(cameraCharacteristicsProvider, "0")
                        val rightSideFacing =
                            (cameraCharacteristics as CameraCharacteristicsReader).getCharacteristic(CameraCharacteristics.LENS_FACING) as Int?
                        if (rightSideFacing != null && rightSideFacing == 1) {
                            return "1"
                        }
                    } else if (flashButtonPosition == 0) {
                        CameraIdValidator.validate("1")
                        val cameraCharacteristics =
                            CameraMetadataSource.getMetadata(cameraCharacteristicsProvider, "1")
                        val leftSideFacing =
                            (cameraCharacteristics as CameraCharacteristicsReader).getCharacteristic(CameraCharacteristics.LENS_FACING) as Int?
                        if (leftSideFacing != null && leftSideFacing == 0) {
                            return "0"
                        }
                    }
                } catch (e: DoNotDisturbException) {
                    if (EventReporter.isErrorLoggable()) {
                        Log.e(
                            "CXCP",
                            "Received Do Not Disturb exception while deciding camera id to skip. Please turn off Do Not Disturb mode"
                        )
                    }
                }
            }
            return null
        }

        // Reports the maximum window size and the display density to the listener.
        @JvmStatic
        fun updateWindowMetrics(context: Context, windowAreaControllerCompat: DisplayMetricsListener) {
            // Without an Activity in the context chain, nothing is reported to the listener.
            val activity = findActivity(context)
            if (activity != null) {
                ResponseHolder.defaultInstance.javaClass
                val calculatorMode = RunnableComparator.mode
                val sdkInt = Build.VERSION.SDK_INT
                val displayArea: Rect
                // From API 30 on, the bounds come from WindowManager's maximum window metrics;
                // before that, the display's real size is used as a rectangle anchored at 0,0.
                if (sdkInt >= 30) {
                    displayArea = activity.getSystemService(WindowManager::class.java).maximumWindowMetrics.bounds
                } else {
                    val windowManager = activity.getSystemService("window") as WindowManager
                    val display = windowManager.defaultDisplay
                    val point = Point()
                    display.getRealSize(point)
                    displayArea = Rect(0, 0, point.x, point.y)
                }
                val windowInsets: WindowInsetsCompat
                if (sdkInt >= 30) {
                    if (sdkInt < 30) {
                        throw Exception("Incompatible SDK version")
                    }
                    windowInsets = WindowInsetsProvider.getWindowInsets(activity)
                } else {
                    windowInsets = when {
                        sdkInt >= 36 -> r0_2()
                        sdkInt >= 35 -> q0_2()
                        sdkInt >= 34 -> p0_2()
                        sdkInt >= 31 -> o0()
                        sdkInt >= 30 -> n0_2()
                        sdkInt >= 29 -> m0_2()
                        else -> l0_2()
                    }.build()
                }
                val left = displayArea.left
                val top = displayArea.top
                val right = displayArea.right
                val bottom = displayArea.bottom
                // These checks reject an inverted rectangle before width and height are taken from
                // it.
                if (left > right) {
                    throw IllegalArgumentException("Left must be less than or equal to right, left: $left, right: $right")
                }
                if (top > bottom) {
                    throw IllegalArgumentException("top must be less than or equal to bottom, top: $top, bottom: $bottom")
                }
                val width = Rect(left, top, right, bottom).width().toFloat()
                val height = Rect(left, top, right, bottom).height().toFloat()
                // Density comes from the passed context's resources, not from the activity's.
                val density = context.resources.displayMetrics.density
                (windowAreaControllerCompat as MetricsBridge).nativeBridge.updateDisplayMetrics(0, width, height, density)
            }
        }

        // The unregistered subclass is named by its simple name, or by its full KClass string when
        // it has no simple name, for example for anonymous classes. The reporter must not return,
        // which the Nothing return type requires.
        @JvmStatic
        fun throwSubtypeNotRegistered(serializer: PolymorphicBase, encoder: ValueWriter, value: Any): Nothing {
            encoder.serializersModule
            val subClass = value::class
            SerializationErrors.reportUnregisteredSubtype(subClass.simpleName ?: subClass.toString(), serializer.baseClass)
        }

        // Builds a plain map from a scanned code. Both displayValue and rawValue are filled from
        // text. size is the width and height of the corners' bounding box, as doubles; with
        // corners (1,2) and (5,9) that is 4.0 by 7.0, and it is an empty map when there are no
        // corners.
        @JvmStatic
        fun barcodeToMap(barcode: ScannedBarcode): Map<*, *> {
            val corners = barcode.corners
            val displayValue = barcode.text
            val size: Map<String, Double> = if (corners.isEmpty()) {
                emptyMap()
            } else {
                mapOf(
                    "width" to (corners.maxOf { it.x } - corners.minOf { it.x }).toDouble(),
                    "height" to (corners.maxOf { it.y } - corners.minOf { it.y }).toDouble(),
                )
            }
            // When url is present it is nested as a map with a null title; otherwise the entry
            // itself is null.
            val url = barcode.url
            return mapOf(
                "corners" to corners.map { mapOf("x" to it.x.toDouble(), "y" to it.y.toDouble()) },
                "displayValue" to displayValue,
                "format" to barcode.format.rawValue,
                "rawBytes" to barcode.bytes,
                "rawValue" to displayValue,
                "size" to size,
                "type" to barcode.type,
                "url" to if (url != null) mapOf("title" to null, "url" to url) else null,
            )
        }

        // Widens an IntArray element by element into a new LongArray, returns a LongArray as is,
        // and returns null for null or any other type.
        @JvmStatic
        fun toLongArray(value: Serializable?): LongArray? =
            when (value) {
                is IntArray -> LongArray(value.size) {
                    value[it].toLong()
                }
                is LongArray -> value
                else -> null
            }

        // Throws when rounding was needed although the mode did not allow it; a true condition
        // passes silently.
        @JvmStatic
        fun checkRoundingNecessary(condition: Boolean) {
            if (!condition) {
                throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
            }
        }

        // Zero is allowed; only negative values throw, and the message includes the name and the
        // value.
        @JvmStatic
        fun checkNonNegative(value: Long, name: String) {
            if (value < 0) {
                throw IllegalArgumentException("$name ($value) must be >= 0")
            }
        }

        // RuntimeExceptions from close are rethrown; checked exceptions are swallowed. Errors are
        // not caught by either clause, so they propagate too.
        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (rethrown: RuntimeException) {
                    throw rethrown
                } catch (ignored: java.lang.Exception) {
                }
            }
        }

        // Always throws and returns Nothing, so a call can end a branch the same way a throw
        // statement does.
        @JvmStatic
        fun throwEofForRead(bytesToSkip: Int, skipped: Int): Nothing {
            throw EOFException("Unable to discard $bytesToSkip bytes: only $skipped available for reading")
        }

        @JvmStatic
        fun throwEofForWrite(bytesToSkip: Int, skipped: Int): Nothing {
            throw EOFException("Unable to discard $bytesToSkip bytes: only $skipped available for writing")
        }

        // Registers the dispatcher as source's completion handler, so destination is handled when
        // source completes.
        @JvmStatic
        fun propagateCompletion(source: CaptureResultHolder, destination: ResumeTarget) {
            val handler = ClosureDispatcher(15, source, destination)
            source.invokeOnCompletion(handler::invoke)
        }

        // The string passed to ResolverClosure labels this conversion for the future that
        // BroadcastSender creates.
        @JvmStatic
        fun asListenableFuture(source: AsyncResult): ListenableFuture<Any?> {
            return BroadcastSender.createFuture(ResolverClosure(22, source, "Deferred.asListenableFuture"))
        }

        // Like throwSubtypeNotRegistered, but on the decoding side the subtype is known only by
        // its class name, which may be null.
        @JvmStatic
        fun throwSerializerNotFound(serializer: PolymorphicBase, decoder: CompositeReader, className: String?): Nothing {
            decoder.serializersModule
            SerializationErrors.reportUnregisteredSubtype(className, serializer.baseClass)
        }

        // Copies exactly count bytes in chunks of at most 8192. A short read just loops again, and
        // end of stream before count is reached throws IOException. For count 10000 with full
        // reads, that is 8192 bytes and then 1808. A count of zero or less copies nothing.
        @JvmStatic
        @Throws(IOException::class)
        fun copyBytes(
            inputStream: ChunkReader,
            output: ChunkWriter,
            count: Int,
        ) {
            var count = count
            var read: Int
            val buffer: ByteArray = ByteArray(8192)
            while (count > 0) {
                val toRead = Math.min(count, 8192)
                read = inputStream.read(buffer, 0, toRead)
                if (read == -1) {
                    throw IOException(
                        "Failed to copy the given amount of bytes from the inputstream to the output stream."
                    )
                }
                count -= read
                output.write(buffer, 0, read)
            }
        }

        // Copies until the input reports end of stream, 8192 bytes at a time; neither stream is
        // flushed or closed here.
        @JvmStatic
        @Throws(IOException::class)
        fun copyStream(
            inputStream: InputStream,
            output: OutputStream, ) {
            val data = ByteArray(8192)
            var read: Int
            while (inputStream.read(data).also { read = it } != -1) {
                output.write(data, 0, read)
            }
        }


    }
}
