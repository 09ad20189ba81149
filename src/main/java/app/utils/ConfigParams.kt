/*
 * Gathers static helpers used across the app: converting recording data to and from string-keyed
 * maps, reading library and asset names from manifest metadata, scaling, rotating and compressing
 * bitmaps, system tracing, permission checks, file walking and deletion, and HTTP header helpers.
 * Below API 29 the trace helpers find hidden Trace methods by reflection and cache each Method in
 * a companion field, so the lookup runs once per process. The trace tag those calls pass is read
 * only inside isTraceEnabled, so until that has run the counter and async-section helpers send a
 * tag of 0. inMainProcess likewise caches the process name and its answer in companion fields.
 */
package app.utils

import android.app.AppOpsManager
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ImageReader
import android.os.Binder
import android.os.Build
import android.os.Process
import android.os.Trace
import android.text.InputFilter
import android.text.TextUtils
import android.text.method.TransformationMethod
import android.util.Base64
import android.util.Log
import android.view.View
import android.webkit.WebView

import androidx.appcompat.widget.J1_2

import Ba.DisplayApi
import Ba.FlutterMessageCodec
import Ba.SslCertificateDNameHandler

import C9.PhoneAuthPlugin

import app.logging.DensityUtils

import Ib.GraphIdGenerator
import Ib.WrappedBoolean
import Ib.WrappedObject

import android.util.Log as AppLog

import io.ktor.http.HttpMessageBuilder as RequestMessage

import io.ktor.http.ContentType as MediaType

import V6.FlowItem

import X0.ItemList

import X6.ResponseHolder

import X7.AppConfig

import okhttp3.Headers
import okhttp3.HttpUrl

import app.resource.ResourceKeys

import p3.FileVisitor

import io.flutter.plugin.common.BasicMessageChannel as MessageChannel

import io.flutter.plugin.common.BinaryMessenger

import okio.BufferedSource as SourceReader

import okio.ByteString.Companion.encodeUtf8

import x4.DebugFlags

import com.melsatra.insta360micsdk.connection.DeviceBindInfo
import com.melsatra.insta360micsdk.recording.RecordingStatus
import com.melsatra.insta360micsdk.recordingfile.LiveRecordingFile
import com.melsatra.insta360micsdk.recordingfile.RecordingFile

import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.charset.Charset
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.util.Collections
import java.util.Objects
import java.util.TreeSet

import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import garlaria.data.RequestParams

/**
 * Subclasses supply the state hooks declared below; every helper and cache lives in the companion
 * and needs no instance.
 */
abstract class ConfigParams {

	abstract val isReady: Boolean

	abstract fun setEnabledState(enabled: Boolean)

	abstract fun setVisibleState(visible: Boolean)

	abstract fun setTransformationMethod(method: TransformationMethod?): TransformationMethod?

	abstract fun setInputFilters(filters: Array<InputFilter>?): Array<InputFilter>?

	companion object {
		/** A GarlaRia pull of the single item [key]. */
		@JvmStatic
		fun forKey(key: String): RequestParams = RequestParams(listOf(key))

		@JvmField
		var configState: ConfigState? = null

		@Volatile
		@JvmField
		var initialized = false

		// Filled on the first inMainProcess call and reused after that; it holds an empty string
		// if the lookup failed.
		@JvmField
		var processName: String? = null

		// Cached answer of inMainProcess, worked out on the first call from whichever context was
		// passed then.
		@JvmField
		var isMainProcess: Boolean? = null

		@JvmField
		var cachedFlag: Boolean? = null

		// Value of Trace.TRACE_TAG_APP, read by reflection before API 29
		@JvmField
		var traceTag: Long = 0L

		// Null here also tells isTraceEnabled that traceTag has not been read yet, so both are
		// filled together.
		@JvmField
		var isTagEnabledMethod: Method? = null

		// Reflective Trace methods for API levels below 29, each looked up on first use and reused
		// afterwards.
		@JvmField
		var asyncTraceBeginMethod: Method? = null

		@JvmField
		var asyncTraceEndMethod: Method? = null

		@JvmField
		var traceCounterMethod: Method? = null

		@JvmStatic
		fun singletonListOf(element: Any?): List<Any?> {
			// Collections.singletonList gives an immutable one-element list, so callers that need
			// to add elements use plus, which builds a new list.
			val list = Collections.singletonList(element)
			return list
		}

		@JvmStatic
		fun liveRecordingFileToMap(file: LiveRecordingFile): HashMap<String, Any?> {
			// Keys must match what the receiving side of the map expects; recordingFileToMap
			// writes a different key set.
			val map = HashMap<String, Any?>()
			map["fileName"] = file.fileName
			map["recordedAt"] = file.recordedAt
			map["partIndex"] = file.partIndex
			return map
		}

		@JvmStatic
		fun loadAppConfig(context: Context): AppConfig {
			// Manifest metadata is read with GET_META_DATA; if the app's own package cannot be
			// found, the checked exception is rethrown unchecked.
			val applicationInfo = try {
				val packageManager: PackageManager = context.packageManager
				packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
			} catch (e: PackageManager.NameNotFoundException) {
				throw RuntimeException(e)
			}
			val metaData = applicationInfo.metaData
			val libNameKey = ResourceKeys.libName.key
			val libNameFallbackKey = ResourceKeys.libNameFallback.key

			var finalAssetsDir: String? = null
			val finalLibName: String?
			if (metaData == null) {
				finalLibName = null
			} else {
				// For each setting the primary metadata key wins, and the fallback key is read
				// only when the primary is missing.
				var tmp = metaData.getString(libNameKey, null as String?)
				if (tmp == null) {
					tmp = metaData.getString(libNameFallbackKey)
				}
				finalLibName = tmp
			}
			val metaData2 = applicationInfo.metaData
			val nativeKey = ResourceKeys.nativeKey.key
			metaData2?.getString(nativeKey, null as String?)

			val metaData3 = applicationInfo.metaData
			val nativeKeyExtra = ResourceKeys.nativeKeyExtra.key
			metaData3?.getString(nativeKeyExtra, null as String?)

			val metaData4 = applicationInfo.metaData
			val assetsKey = ResourceKeys.assetsDir.key
			val assetsKey2 = ResourceKeys.assetsDirFallback.key
			if (metaData4 != null) {
				finalAssetsDir = metaData4.getString(assetsKey, null as String?)
				if (finalAssetsDir == null) {
					finalAssetsDir = metaData4.getString(assetsKey2)
				}
			}
			val nativeLibraryDir = applicationInfo.nativeLibraryDir

			val appConfig = AppConfig()
			// With no metadata at all, the result is libName "libapp.so" and assetsDir
			// "flutter_assets", while nativeLibraryDir still comes from ApplicationInfo.
			appConfig.libName = finalLibName ?: "libapp.so"
			appConfig.assetsDir = finalAssetsDir ?: "flutter_assets"
			appConfig.nativeLibraryDir = nativeLibraryDir
			return appConfig
		}

		@JvmStatic
		fun logDebug(status: String?) {
			// Prints only while DebugFlags.enabled is set; a null status prints the text "null".
			if (DebugFlags.enabled) {
				val str = status ?: "null"
				println(str)
			}
		}

		@JvmStatic
		fun toNumber(value: Any?): Number {
			// A Number is returned unchanged; anything else is parsed from its string form as a
			// Long, so "42" gives 42L. Both "4.2" and null (which becomes "null") raise
			// IllegalArgumentException.
			if (value is Number) {
				return value
			}
			try {
				return value.toString().toLong()
			} catch (e: NumberFormatException) {
				throw IllegalArgumentException("Recording file contains a non-numeric field", e)
			}
		}

		@JvmStatic
		fun createItemList(item: FlowItem, holder: ResponseHolder): ItemList {
			// Result holds exactly two elements, item first and holder second.
			val list = singletonListOf(item)
			return ItemList(list.plus(holder))
		}

		// Reads a decimal int terminated by a line break
		@JvmStatic
		@Throws(IOException::class)
		fun readInt(source: SourceReader): Int {
			try {
				val buffer = source.buffer
				// Throws EOFException on an exhausted source before any scanning starts.
				source.require(1L)
				var index = 0L
				while (true) {
					val next = index + 1L
					// request returns false at end of stream, so digits that run up to the end are
					// accepted as they stand.
					if (!source.request(next)) {
						break
					}
					val digit = buffer[index]
					if (digit >= '0'.code.toByte() && digit <= '9'.code.toByte() ||
						index == 0L && digit == '-'.code.toByte()
					) {
						index = next
						continue
					}
					// Only a non-digit in the first position is an error here; a later one simply
					// ends the number.
					if (index == 0L) {
						require(16 in Character.MIN_RADIX..Character.MAX_RADIX)
						val hex = Integer.toString(digit.toInt(), 16)
						throw NumberFormatException("Expected a digit or '-' but was 0x$hex")
					}
					break
				}
				val value = buffer.readDecimalLong()
				// Strict line read throws EOFException when no line break follows the digits.
				val rest = source.readUtf8LineStrict(Long.MAX_VALUE)
				if (value < 0L || value > Int.MAX_VALUE || rest.length > 0) {
					throw IOException("expected an int but was \"" + value + rest + "\"")
				}
				return value.toInt()
			} catch (e: NumberFormatException) {
				// Parse failures, including overflow from readDecimalLong, are turned into
				// IOException so callers handle one exception type.
				throw IOException(e.message)
			}
		}

		@JvmStatic
		fun recordingFileFromMap(map: Map<*, *>): RecordingFile {
			// A missing or non-numeric entry fails through toNumber with IllegalArgumentException;
			// the Long values are narrowed to Int for duration and part index.
			return RecordingFile(
				toNumber(map["recordedAt"]).toLong(),
				toNumber(map["durationSeconds"]).toInt(),
				toNumber(map["partIndex"]).toInt(),
			)
		}

		@JvmStatic
		fun recordingFileToMap(file: RecordingFile): HashMap<String, Any?> {
			val map = HashMap<String, Any?>()
			map["recordedAt"] = file.recordedAt
			map["durationSeconds"] = file.durationSeconds
			map["partIndex"] = file.partIndex
			return map
		}

		@JvmStatic
		fun recordingStatusToMap(value: Any?): HashMap<String, Any?> {
			// Anything that is not a RecordingStatus, null included, yields isRecording false,
			// isPaused false and recordedSeconds 0, with no currentFile key.
			val status = value as? RecordingStatus
			val map = HashMap<String, Any?>()
			map["isRecording"] = status != null && status.isRecording
			map["isPaused"] = status != null && status.isPaused
			map["recordedSeconds"] = if (status != null) status.recordedSeconds else 0
			if (status != null && status.currentFile != null) {
				map["currentFile"] = liveRecordingFileToMap(status.currentFile)
			}
			return map
		}

		@JvmStatic
		fun rotateBitmap(bitmap: Bitmap, degrees: Int): Bitmap {
			// Any multiple of 360, including 0 and -360, returns the same instance; compressBitmap
			// relies on that identity to decide what to recycle.
			if (degrees % 360 != 0) {
				val matrix = Matrix()
				matrix.setRotate(degrees.toFloat())
				val rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
				return rotatedBitmap
			}
			return bitmap
		}

		@JvmStatic
		fun setCounter(value: Int, counterName: String) {
			if (Build.VERSION.SDK_INT >= 29) {
				android.os.Trace.setCounter(truncateTraceName(counterName), value.toLong())
				return
			}
			val truncatedName = truncateTraceName(counterName)
			try {
				if (traceCounterMethod == null) {
					traceCounterMethod = Trace::class.java.getMethod(
						"traceCounter",
						Long::class.javaPrimitiveType,
						String::class.java,
						Int::class.javaPrimitiveType,
					)
				}
				val method = traceCounterMethod ?: throw IllegalArgumentException("Required value was null.")
				method.invoke(null, traceTag, truncatedName, value)
			} catch (exc: Exception) {
				handleReflectionException("traceCounter", exc)
			}
		}

		@JvmStatic
		fun setTooltipText(view: View, text: CharSequence?) {
			if (Build.VERSION.SDK_INT >= 26) {
				view.tooltipText = text
				return
			}
			val pending = J1_2.l
			if (pending != null && pending.b === view) {
				J1_2.b(null)
			}
			if (TextUtils.isEmpty(text)) {
				val active = J1_2.m
				if (active != null && active.b === view) {
					active.a()
				}
				view.setOnLongClickListener(null)
				view.isLongClickable = false
				view.setOnHoverListener(null)
				return
			}
			J1_2(view, text)
		}

		@JvmStatic
		fun setUpSslCertificateDNameApi(binaryMessenger: BinaryMessenger, api: SslCertificateDNameHandler?) {
			val registrar = api?.registrar
			// Without an api or registrar, a default codec is built so the channels can still be
			// created and cleared.
			val codec = if (registrar != null) registrar.getCodec() else FlutterMessageCodec(0)
			val cNameChannel = MessageChannel(
				binaryMessenger,
				"dev.flutter.pigeon.webview_flutter_android.SslCertificateDName.getCName",
				codec,
				null,
			)
			if (api != null) {
				cNameChannel.setMessageHandler(DisplayApi(api, 0))
			} else {
				cNameChannel.setMessageHandler(null)
			}
			val dNameChannel = MessageChannel(
				binaryMessenger,
				"dev.flutter.pigeon.webview_flutter_android.SslCertificateDName.getDName",
				codec,
				null,
			)
			if (api != null) {
				dNameChannel.setMessageHandler(DisplayApi(api, 1))
			} else {
				dNameChannel.setMessageHandler(null)
			}
			val oNameChannel = MessageChannel(
				binaryMessenger,
				"dev.flutter.pigeon.webview_flutter_android.SslCertificateDName.getOName",
				codec,
				null,
			)
			if (api != null) {
				oNameChannel.setMessageHandler(DisplayApi(api, 2))
			} else {
				oNameChannel.setMessageHandler(null)
			}
			val uNameChannel = MessageChannel(
				binaryMessenger,
				"dev.flutter.pigeon.webview_flutter_android.SslCertificateDName.getUName",
				codec,
				null,
			)
			if (api != null) {
				uNameChannel.setMessageHandler(DisplayApi(api, 3))
				return
			}
			uNameChannel.setMessageHandler(null)
		}

		@JvmStatic
		fun truncateTraceName(name: String): String {
			val kept: String? = if (name.length <= 127) name else null
			if (kept == null) {
				return name.substring(0, 127)
			}
			return kept
		}

		@JvmStatic
		fun varyFields(headers: Headers): Set<String> {
			val size = headers.size
			var fields: MutableSet<String>? = null
			for (index in 0 until size) {
				if ("Vary".equals(headers.name(index), true)) {
					val value = headers.value(index)
					if (fields == null) {
						fields = TreeSet<String>(String.CASE_INSENSITIVE_ORDER)
					}
					for (field in value.split(',')) {
						fields.add(field.trim())
					}
				}
			}
			if (fields != null) {
				return fields
			}
			return emptySet()
		}

		@JvmStatic
		fun walkDirectory(file: File, visitor: FileVisitor) {
			visitor.preVisitDirectory(file)
			val files = file.listFiles()
			if (files != null) {
				for (child in files) {
					if (child.isDirectory) {
						walkDirectory(child, visitor)
					} else {
						visitor.visitFile(child)
					}
				}
			}
			visitor.postVisitDirectory(file)
		}

		@JvmStatic
		@Throws(
			InvalidKeyException::class,
			NoSuchAlgorithmException::class,
			InvalidKeySpecException::class,
			NoSuchPaddingException::class,
		)
		// Base64-decodes key and data with default flags, builds a DES key from the key bytes and
		// decrypts (mode 2 is Cipher.DECRYPT_MODE). The final transform goes through an external
		// helper that receives the cipher and the decoded bytes, and the plaintext is read in the
		// platform default charset and trimmed.
		fun decryptDes(data: String, key: String): String {
		    val cipher = Cipher.getInstance("DES")
		    // DESKeySpec throws InvalidKeyException when fewer than 8 key bytes decode.
		    val keySpec = DESKeySpec(Base64.decode(key, 0))
		    cipher.init(2, SecretKeyFactory.getInstance("DES").generateSecret(keySpec))
		    val decryptedData = com.tencent.qmethod.pandoraex.monitor.e_2.a(cipher, Base64.decode(data, 0))
		    return String(decryptedData, Charset.defaultCharset()).trim()
		}

		@JvmStatic
		fun closeSecure(closeable: Closeable?) {
			if (closeable != null) {
				try {
					closeable.close()
				} catch (e: IOException) {
					AppLog.e("IOUtil", "closeSecure IOException")
				}
			}
		}

		@JvmStatic
		fun wrapBoolean(value: Boolean): WrappedBoolean {
			val wrapped = WrappedBoolean()
			wrapped.value = if (value) 1 else 0
			return wrapped
		}

		@JvmStatic
		fun wrapInt(value: Int): GraphIdGenerator {
			val wrapped = GraphIdGenerator()
			wrapped.value = value
			return wrapped
		}

		@JvmStatic
		fun wrapObject(value: Any?): WrappedObject {
			val wrapped = WrappedObject()
			wrapped.value = value
			return wrapped
		}

		@JvmStatic
		fun beginAsyncSection(cookie: Int, methodName: String) {
			if (Build.VERSION.SDK_INT >= 29) {
				android.os.Trace.beginAsyncSection(truncateTraceName(methodName), cookie)
				return
			}
			val truncatedName = truncateTraceName(methodName)
			try {
				if (asyncTraceBeginMethod == null) {
					asyncTraceBeginMethod = Trace::class.java.getMethod(
						"asyncTraceBegin",
						Long::class.javaPrimitiveType,
						String::class.java,
						Int::class.javaPrimitiveType,
					)
				}
				val method = asyncTraceBeginMethod ?: throw IllegalArgumentException("Required value was null.")
				method.invoke(null, traceTag, truncatedName, cookie)
			} catch (exc: Exception) {
				handleReflectionException("asyncTraceBegin", exc)
			}
		}

		@JvmStatic
		fun beginSection(label: String) {
			Trace.beginSection(truncateTraceName(label))
		}

		@JvmStatic
		fun deviceBindInfoToMap(value: Any?): HashMap<String, Any?> {
			val info = value as DeviceBindInfo
			val map = HashMap<String, Any?>()
			map["serialNumber"] = info.serialNumber
			map["bindKey"] = info.bindId
			map["userId"] = info.userId
			map["status"] = info.bindStatus.name
			return map
		}

		@JvmStatic
		fun markDoneOrEmpty(source: MutableList<Any?>): List<Any?> {
			val done = Collections.unmodifiableList(source)
			if (source.size > 0) {
				return done
			}
			return emptyList()
		}

		@JvmStatic
		fun calculateInSampleSize(
			source: Bitmap,
			targetW: Int,
			targetH: Int,
		): Float {
			val sourceW = source.width.toFloat()
			val sourceH = source.height.toFloat()
			val scaleW = sourceW / targetW
			val scaleH = sourceH / targetH
			logDebug("width scale = $scaleW")
			logDebug("height scale = $scaleH")
			return Math.max(
				1.0f,
				Math.min(
					scaleW,
					scaleH,
				),
			)
		}

		// Returns 0 when granted, -1 when the permission is denied, -2 when the app op is denied
		@JvmStatic
		fun checkSelfPermission(context: Context, permission: String): Int {
			val myPid = Process.myPid()
			val myUid = Process.myUid()
			var packageName: String? = context.packageName
			if (context.checkPermission(permission, myPid, myUid) != -1) {
				val op = AppOpsManager.permissionToOp(permission)
				if (op != null) {
					if (packageName == null) {
						val packagesForUid = context.packageManager.getPackagesForUid(myUid)
						// A uid with no packages counts as denied.
						if (packagesForUid == null || packagesForUid.size <= 0) {
							return -1
						}
						packageName = packagesForUid[0]
					}
					val currentUid = Process.myUid()
					val currentPackageName = context.packageName
					val mode: Int
					// Both uids come from Process.myUid(), so this branch depends only on the
					// package name comparison.
					if (currentUid == myUid && Objects.equals(currentPackageName, packageName)) {
						if (Build.VERSION.SDK_INT >= 29) {
							val appOps = context.getSystemService(AppOpsManager::class.java)
							val callingUid = Binder.getCallingUid()
							val fallback = 1
							// With no AppOpsManager the mode is taken as 1, which returns -2; the
							// op is checked for the calling uid first and then, if allowed, for
							// this app's uid and op package.
							var result = if (appOps == null) 1 else appOps.checkOpNoThrow(op, callingUid, packageName)
							if (result == 0) {
								val opPackageName = context.opPackageName
								result = if (appOps != null) appOps.checkOpNoThrow(op, myUid, opPackageName) else fallback
							}
							mode = result
						} else {
							mode = context.getSystemService(AppOpsManager::class.java).noteProxyOpNoThrow(op, packageName)
						}
					} else {
						mode = context.getSystemService(AppOpsManager::class.java).noteProxyOpNoThrow(op, packageName)
					}
					if (mode != 0) {
						return -2
					}
				}
				return 0
			}
			return -1
		}

		@JvmStatic
		fun compressBitmap(
			bitmap: Bitmap,
			maxWidth: Int,
			maxHeight: Int,
			quality: Int,
			rotation: Int,
			format: Int,
		): ByteArray {
			val out = ByteArrayOutputStream()
			val srcWidth = bitmap.width.toFloat()
			val srcHeight = bitmap.height.toFloat()

			logDebug("src width = $srcWidth")
			logDebug("src height = $srcHeight")

			val scale = calculateInSampleSize(bitmap, maxWidth, maxHeight)

			logDebug("scale = $scale")

			val dstWidth = srcWidth / scale
			val dstHeight = srcHeight / scale

			logDebug("dst width = $dstWidth")
			logDebug("dst height = $dstHeight")

			val scaledBitmap = Bitmap.createScaledBitmap(
				bitmap,
				dstWidth.toInt(),
				dstHeight.toInt(),
				true,
			)
			val rotatedBitmap = rotateBitmap(scaledBitmap, rotation)
			try {
				// 1 = PNG, 3 = WEBP, anything else = JPEG
				val compressFormat = if (format != 1) {
					if (format != 3) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.WEBP
				} else {
					Bitmap.CompressFormat.PNG
				}
				rotatedBitmap.compress(compressFormat, quality, out)
			} finally {
				// Identity checks recycle only the intermediate bitmaps this method created, never
				// the caller's bitmap.
				if (rotatedBitmap !== scaledBitmap) {
					rotatedBitmap.recycle()
				}
				if (scaledBitmap !== bitmap) {
					scaledBitmap.recycle()
				}
			}
			return out.toByteArray()
		}

		@JvmStatic
		fun getContentType(request: RequestMessage): MediaType? {
			val headers = request.headers
			val contentType = headers.get("Content-Type")
			if (contentType != null) {
				return MediaType.parse(contentType)
			}
			return null
		}

		@JvmStatic
		fun setContentType(request: RequestMessage, type: MediaType) {
			val headers = request.headers
			val value = type.toString()
			headers.set("Content-Type", value)
		}

		@JvmStatic
		fun createImageReader(
			width: Int,
			height: Int,
			format: Int,
			maxImages: Int,
		): PhoneAuthPlugin {
			val source = ImageReader.newInstance(
				width,
				height,
				format,
				maxImages,
			)
			return PhoneAuthPlugin(source)
		}

		@JvmStatic
		fun createBufferPool(): MutableList<Any?> {
			return ArrayList(10)
		}

		@JvmStatic
		fun deleteRecursively(file: File): Boolean {
			if (file.isDirectory) {
				val files = file.listFiles()
				if (files != null) {
					for (child in files) {
						deleteRecursively(child)
					}
				}
			}
			return file.delete()
		}

		@JvmStatic
		fun endAsyncSection(cookie: Int, methodName: String) {
			if (Build.VERSION.SDK_INT >= 29) {
				android.os.Trace.endAsyncSection(truncateTraceName(methodName), cookie)
				return
			}
			val truncatedName = truncateTraceName(methodName)
			try {
				if (asyncTraceEndMethod == null) {
					asyncTraceEndMethod = Trace::class.java.getMethod(
						"asyncTraceEnd",
						Long::class.javaPrimitiveType,
						String::class.java,
						Int::class.javaPrimitiveType,
					)
				}
				val method = asyncTraceEndMethod ?: throw IllegalArgumentException("Required value was null.")
				method.invoke(null, traceTag, truncatedName, cookie)
			} catch (exc: Exception) {
				handleReflectionException("asyncTraceEnd", exc)
			}
		}

		@JvmStatic
		@Throws(
			ClassNotFoundException::class,
			IllegalAccessException::class,
			NoSuchMethodException::class,
			InvocationTargetException::class,
		)
		// Loads the class through the WebView class loader without initializing it, invokes its
		// static factory method and casts the result.
		fun createWebViewProviderFactory(): InvocationHandler {
			return Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, getWebViewClassLoader())
				.getDeclaredMethod("createWebViewProviderFactory")
				.invoke(null) as InvocationHandler
		}

		@JvmStatic
		fun getWebViewClassLoader(): ClassLoader {
			if (Build.VERSION.SDK_INT >= 28) {
				return WebView.getWebViewClassLoader()
			}
			val factory: Any? = try {
				val declaredMethod = WebView::class.java.getDeclaredMethod("getFactory")
				declaredMethod.isAccessible = true
				declaredMethod.invoke(null)
			} catch (e: NoSuchMethodException) {
				throw RuntimeException(e)
			} catch (e: InvocationTargetException) {
				throw RuntimeException(e)
			} catch (e: IllegalAccessException) {
				throw RuntimeException(e)
			}
			return factory!!.javaClass.classLoader
		}

		@JvmStatic
		fun handleReflectionException(methodName: String, exception: Exception) {
			if (exception is InvocationTargetException) {
				val cause = exception.cause
				if (cause is RuntimeException) {
					throw cause
				}
				throw RuntimeException(cause)
			}
			Log.v("Trace", "Unable to call $methodName via reflection", exception)
		}

		@JvmStatic
		fun isTraceEnabled(): Boolean {
			if (Build.VERSION.SDK_INT >= 29) {
				return android.os.Trace.isEnabled()
			}
			try {
				if (isTagEnabledMethod == null) {
					traceTag = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
					isTagEnabledMethod = Trace::class.java.getMethod("isTagEnabled", Long::class.javaPrimitiveType)
				}
				val method = isTagEnabledMethod ?: throw IllegalArgumentException("Required value was null.")
				val result = method.invoke(null, traceTag)
				return result as Boolean
			} catch (exc: Exception) {
				handleReflectionException("isTagEnabled", exc)
				return false
			}
		}

		@JvmStatic
		fun inMainProcess(context: Context): Boolean {
			if (isMainProcess == null) {
				if (processName == null) {
					val name: String
					if (Build.VERSION.SDK_INT >= 28) {
						name = Application.getProcessName()
					} else {
						name = try {
							val result = 
								Class.forName("android.app.ActivityThread").getDeclaredMethod("currentProcessName")
								.invoke(null)
							
							result as String
						} catch (e: Exception) {
							val logger = DensityUtils.loggerAdapter
							if (logger != null) {
								logger.printDiagnoseLog("ProcessUtil", "get process name error", e)
							} else {
								Log.e("ProcessUtil", "get process name error", e)
							}
							""
						}
					}
					processName = name
				}
				isMainProcess = processName!! == context.packageName
			}
			return isMainProcess!!
		}

		@JvmStatic
		fun md5Hash(url: HttpUrl): String {
			return url.toString().encodeUtf8()
				.md5()
				.hex()
		}
	}
}
