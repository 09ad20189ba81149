/*
 * Implements a set of unrelated callback and adapter interfaces on one class, along with static
 * helpers in its companion. The variant passed at construction is read only by findValueByNumber.
 * The instance methods map protobuf numbers, log profile-installer results, wait on SoLoader
 * unpack locks, install a push listener once, and build resource file paths under the app's files
 * directory. The companion covers several jobs: dotted-label lookup in a sorted rule table,
 * decrypting and reporting GarlaRia responses, building push payload maps, and logging. Its
 * logBridge writes to both the Android log and OrientationUtils.
 */
package app.meldatia.bridge

import accessibility.NodeInfoCallback
import android.app.Activity
import android.content.Context
import android.util.Base64
import android.util.Log
import android.view.accessibility.AccessibilityNodeInfo
import app.core.AppGlobals
import app.util3.OrientationUtils
import app.notify.PushEventListener
import app.notify.PushState
import app.notify.MeldaTiaEntry
import com.facebook.soloader.SoSource
import com.facebook.soloader.FileLocker
import com.facebook.soloader.UnpackingSoSource
import com.facebook.soloader.DirectorySoSource
import com.google.crypto.tink.subtle.EngineWrapper
import com.google.protobuf.Internal.EnumLite
import com.google.protobuf.Internal.EnumLiteMap
import com.tencent.qcloud.tim.push.MeldaTiaManager
import com.tencent.raft.standard.net.IRNetwork
import java.util.function.Function as Transform
import okhttp3.Response as HttpResponse
import io.flutter.view.q_2
import java.io.File
import java.nio.charset.StandardCharsets
import java.security.NoSuchAlgorithmException
import java.security.Provider
import javax.crypto.KeyAgreement
import javax.crypto.spec.SecretKeySpec
import org.json.JSONException
import org.json.JSONObject
import owner.OwnerComponent
import pool.PooledItem
import profile.DiagnosticsCallback
import proto.input.ClientType
import proto.input.ErrorCode
import garlaria.crypto.CryptoUtil
import garlaria.log.LogTag
import garlaria.net.Platform
import garlaria.net.GarlaRiaRequest
import garlaria.net.ResultCode
import garlaria.net.UploadCallback
import garlaria.setting.GarlaRiaSetting
import galderel.ResConfig
import sizing.SizeCalculator
import com.facebook.soloader.recovery.RecoveryStrategy
import timing.TimeAdjuster

open class FileNameBuilder(@JvmField val variant: Int) : DiagnosticsCallback, PushBridge, Transform<Any?, Any?>, EngineWrapper<KeyAgreement>, SizeCalculator,
    TimeAdjuster, EnumLiteMap<EnumLite>, NodeInfoCallback, RecoveryStrategy {

    /**
     * The owner argument is not used; every instance built this way gets variant 6 and therefore
     * uses the ClientType mapping.
     */
    constructor(owner: OwnerComponent) : this(6)

    /**
     * Only variant 19 decodes through ErrorCode. Every other variant maps 0 to 3 onto ClientType
     * and returns null for any other number, so 4 or -1 yield null.
     */
    override fun findValueByNumber(i: Int): EnumLite? {
        return when (variant) {
            19 -> ErrorCode.forNumber(i)
            else -> when (i) {
                0 -> ClientType.UNKNOWN
                1 -> ClientType.CLIENT
                2 -> ClientType.CGS
                3 -> ClientType.XDESK
                else -> null
            }
        }
    }

    override fun apply(o: Any?): Any? = o

    @Throws(NoSuchAlgorithmException::class)
    override fun getInstance(algorithm: String, provider: Provider?): KeyAgreement {
        // A null provider falls back to the default provider lookup rather than passing null to
        // the provider overload.
        if (provider == null) {
            return KeyAgreement.getInstance(algorithm)
        }
        return KeyAgreement.getInstance(algorithm, provider)
    }

    /**
     * The argument must be a PooledItem. Anything else, including null, fails the cast with an
     * exception instead of returning a size.
     */
    override fun sizeOf(o: Any?): Int = (o as PooledItem).sizeInBytes()

    override fun passThrough(l: Long): Long = l

    override fun onDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun onResultReceived(code: Int, data: Any?) {
        // Unlisted codes, such as 9 or 0, map to an empty message and are still logged.
        val message = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Only 6, 7 and 8 are logged as errors. For these codes data must be a Throwable or null,
        // or the cast throws.
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message)
            return
        }
        Log.e("ProfileInstaller", message, data as Throwable?)
    }

    override fun recover(error: UnsatisfiedLinkError, soSources: Array<SoSource>): Boolean {
        // Each UnpackingSoSource is waited on by taking and releasing the lock file in its directory.
        // Failures are logged and the loop moves on.
        for (source in soSources) {
            if (source is UnpackingSoSource) {
                val directorySource: DirectorySoSource = source
                Log.e("SoLoader", "Waiting on SoSource " + source.getName())
                val soDirectory = directorySource.soDirectory
                val lockFile = File(soDirectory, "dso_lock")
                // Acquiring the lock blocks until the unpacking holding it has finished
                try {
                    // The lock is closed as soon as it is acquired, because holding it would block
                    // the unpacker itself.
                    FileLocker.lock(soDirectory, lockFile).close()
                } catch (e: Exception) {
                    Log.e(
                        "fb-UnpackingSoSource",
                        "Encountered exception during wait for unpacking trying to acquire file lock for " +
                            directorySource.javaClass.name + " (" + soDirectory + "): ",
                        e
                    )
                }
            }
        }
        // Returns true whatever happened in the loop, including when no source was an
        // UnpackingSoSource or a lock attempt failed.
        return true
    }

    fun onNodeInfoReady(info: AccessibilityNodeInfo?, node: q_2?) {}

    fun installListener() {
        if (PushState.listenerInstalled) {
            return
        }
        synchronized(FileNameBuilder::class.java) {
            // The flag is checked again under the class monitor, so callers that raced past
            // the unlocked check do not each add a listener.
            if (!PushState.listenerInstalled) {
                try {
                    MeldaTiaManager.getInstance().addPushListener(PushEventListener())
                    // The flag is set only after addPushListener returns normally, so a failed
                    // install leaves it false and a later call tries again.
                    PushState.listenerInstalled = true
                    logBridge("I", "MeldaTia listener installed", null)
                } catch (e: Throwable) {
                    logBridge("E", "installListener failed", e)
                }
            }
        }
    }

    /**
     * Produces dir joined with "<resId>_<version><ext>", for example dir "/a", resId "r1", version
     * "3" and ".zip" give "/a/r1_3.zip". It is open, so a subclass changes file naming for
     * buildPath too.
     */
    open fun ResConfig.buildFilePath(dir: String, fileExtension: String): String {
        return joinPaths(dir, resId() + "_" + version() + fileExtension)
    }

    fun ResConfig.buildPath(typeDir: String, fileExtension: String?): String {
        // The tree is rooted at filesDir/res_hub. A null storeDir falls back to "store", and blank
        // segments such as an empty env are dropped by joinPaths.
        val rootPath = File(AppGlobals.application.filesDir, "res_hub").absolutePath
        val storeDir = storeDir() ?: "store"
        val path = joinPaths(
            rootPath,
            joinPaths(appId(), appKey(), env(), storeDir, typeDir),
            resId(),
            version()
        )
        // With an extension the result names a file inside the version directory. Without one it
        // ends in a separator, so it reads as a directory path.
        if (fileExtension != null) {
            return buildFilePath(path, fileExtension)
        }
        return "$path${File.separator}"
    }

    companion object {
        @JvmField
        var primaryInstance: FileNameBuilder? = null

        @JvmField
        var secondaryInstance: FileNameBuilder? = null

        /**
         * Binary search over newline-separated sorted rules for the entry equal to
         * [labels] joined with dots, starting at [labelIndex].
         */
        @JvmStatic
        fun findRuleMatch(rules: ByteArray, labels: Array<ByteArray>, labelIndex: Int): String? {
            // The bounds are byte offsets into rules, not line indexes, and each probe is snapped
            // back to the start of a line.
            var low = 0
            var high = rules.size
            while (low < high) {
                // Every line, including the last, must end with '\n', because the scan below only
                // stops on a newline.
                var mid = (low + high) / 2
                // Back up to the start of the current line.
                while (mid > -1 && rules[mid] != '\n'.code.toByte()) {
                    mid--
                }
                val lineStart = mid + 1

                // Find the end of the line.
                var end = 1
                // The scan starts one byte in, so each line is taken to hold at least one byte.
                while (rules[lineStart + end] != '\n'.code.toByte()) {
                    end++
                }
                val lineEnd = lineStart + end
                val lineLength = lineEnd - lineStart

                var currentLabelIndex = labelIndex
                var currentLabelByteIndex = 0
                var ruleByteIndex = 0
                var expectDot = false
                var compareResult: Int
                // Walks the labels and the rule line together, inserting a '.' between labels. For
                // labels ["co","uk"] against line "co.uk", the bytes c, o, '.', u and k all match
                // and the loop stops when the rule is used up.
                while (true) {
                    val labelByte: Int
                    if (expectDot) {
                        labelByte = '.'.code
                        expectDot = false
                    } else {
                        labelByte = labels[currentLabelIndex][currentLabelByteIndex].toInt() and 0xff
                    }
                    val ruleByte = rules[lineStart + ruleByteIndex].toInt() and 0xff
                    compareResult = labelByte - ruleByte
                    if (compareResult != 0) break

                    ruleByteIndex++
                    currentLabelByteIndex++
                    if (ruleByteIndex == lineLength) break

                    if (labels[currentLabelIndex].size == currentLabelByteIndex) {
                        if (currentLabelIndex == labels.size - 1) break
                        currentLabelIndex++
                        currentLabelByteIndex = -1
                        expectDot = true
                    }
                }

                // A negative difference means the labels sort before this line, so the search
                // continues in the bytes before it.
                if (compareResult < 0) {
                    high = lineStart - 1
                } else if (compareResult > 0) {
                    low = lineEnd + 1
                } else {
                    // All compared bytes are equal, so the shorter side sorts first. Labels ["co"]
                    // against "com" leave 0 label bytes against 1 rule byte, so the search moves
                    // lower. In the "co.uk" case both are 0 and the line is returned.
                    val ruleBytesLeft = lineLength - ruleByteIndex
                    var labelBytesLeft = labels[currentLabelIndex].size - currentLabelByteIndex
                    for (i in currentLabelIndex + 1 until labels.size) {
                        labelBytesLeft += labels[i].size
                    }
                    if (labelBytesLeft < ruleBytesLeft) {
                        high = lineStart - 1
                    } else if (labelBytesLeft > ruleBytesLeft) {
                        low = lineEnd + 1
                    } else {
                        return String(rules, lineStart, lineLength, StandardCharsets.UTF_8)
                    }
                }
            }
            return null
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun decryptResponse(response: JSONObject, aesKey: SecretKeySpec?, setting: GarlaRiaSetting): JSONObject? {
            // A missing ret_code reads as -1, so the response is treated as not successful.
            val code = response.optInt("ret_code", -1)
            val msg = response.optString("ret_msg")
            setting.logger?.log(
                LogTag.of("GarlaRiaGetRequest", setting.tag),
                "decryptRespData code = $code, msg = $msg",
                setting.logEnabled
            )
            // Only a successful code with a key present decrypts. The plaintext must be JSON, or
            // the JSONObject constructor throws the declared JSONException.
            if (code == ResultCode.SUCCESS.value && aesKey != null) {
                val cipherText = Base64.decode(response.optString("cipher_text"), Base64.NO_WRAP)
                val plainBytes = CryptoUtil.aesDecrypt(cipherText, aesKey.encoded)
                return JSONObject(String(plainBytes, Charsets.UTF_8))
            }
            return null
        }

        @JvmStatic
        fun buildPushPayload(title: String?, body: String?, custom: String?): Map<String, Any?> {
            // The LinkedHashMap keeps "custom" ahead of "xg" when both are set. Unlike
            // buildPayload, a null title or body is passed through as null.
            val payload = LinkedHashMap<String, Any>()
            if (!custom.isNullOrEmpty()) {
                payload["custom"] = custom
            }
            payload["xg"] = mapOf("msgtype" to 1)
            return mapOf("title" to title, "body" to body, "payload" to payload)
        }

        @JvmStatic
        fun reportError(
            request: GarlaRiaRequest,
            errType: String?,
            errMsg: String?,
            network: IRNetwork,
            setting: GarlaRiaSetting
        ) {
            // The request type sent is chosen from setting.cacheEnabled.
            val apiVer = if (setting.cacheEnabled) "get_v2" else "get_v1"
            val reqData = JSONObject()
            // putOpt leaves out keys whose value is null, so a missing errType or errMsg does not
            // appear in the record.
            reqData.putOpt("err_type", errType)
            reqData.putOpt("err_msg", errMsg)
            reqData.putOpt("platform", Platform.ANDROID.name)
            reqData.putOpt("sdk_ver", "1.3.38-RC02")
            reqData.putOpt("sys_id", request.sysId)
            reqData.putOpt("app_id", request.appId)
            // The record and its type are handed on, together with network and setting, to b_2.j.
            val payload = UploadCallback()
            payload.data = reqData
            payload.type = apiVer
            com.facebook.imagepipeline.nativecode.b_2.j(payload, network, setting)
        }

        /** Returns a copy of [response] without its body, or [response] itself when it has none. */
        @JvmStatic
        fun stripBody(response: HttpResponse?): HttpResponse? {
            // A null response goes straight to the final return and comes back as null.
            if (response?.body != null) {
                return response.newBuilder().body(okhttp3.ResponseBody.EMPTY).build()
            }
            return response
        }

        @JvmStatic
        fun ensureSdkInitialized(activity: Activity?, context: Context) {
            try {
                val result = MeldaTiaEntry.ensureInitialized(activity, context)
                val reconcileError = result.reconcileError
                // Nothing is logged when the entry was already initialized. A reconcile error is
                // only reported together with a fresh initialization.
                if (result.initializedNow) {
                    logBridge("I", "MeldaTiaEntry initialized (reconciledStarted=" + result.reconciledStartedCount + ")", null)
                    if (reconcileError != null) {
                        logBridge("W", "reconcile ActivityLifecycleHandler failed: $reconcileError", null)
                    }
                }
            } catch (e: Throwable) {
                logBridge("E", "ensureSdkInitialized failed", e)
            }
        }

        /** True unless [name] is a hop-by-hop HTTP header. */
        @JvmStatic
        fun isEndToEnd(name: String?): Boolean {
            return !"Connection".equals(name, ignoreCase = true) &&
                !"Keep-Alive".equals(name, ignoreCase = true) &&
                !"Proxy-Authenticate".equals(name, ignoreCase = true) &&
                !"Proxy-Authorization".equals(name, ignoreCase = true) &&
                !"TE".equals(name, ignoreCase = true) &&
                !"Trailers".equals(name, ignoreCase = true) &&
                !"Transfer-Encoding".equals(name, ignoreCase = true) &&
                !"Upgrade".equals(name, ignoreCase = true)
        }

        /**
         * The Dart event of a push notification: title, body and a payload holding the custom
         * content (ext, when not empty) and the fixed "xg" block with msgtype 1, as
         * CalleniaPushPlugin builds it for a click intent.
         */
        @JvmStatic
        fun buildPayload(title: String, body: String, ext: String?): Map<String, Any?> {
            val payload = mutableMapOf<String, Any?>()
            if (!ext.isNullOrEmpty()) payload["custom"] = ext
            payload["xg"] = mapOf("msgtype" to 1)
            return mapOf("title" to title, "body" to body, "payload" to payload)
        }

        /** The push code's name for [logBridge]. */
        @JvmStatic
        fun log(level: String, msg: String, t: Throwable?) = logBridge(level, msg, t)

        @JvmStatic
        fun logBridge(level: String, msg: String, t: Throwable?) {
            // Levels other than "E" and "W", including lowercase ones, are logged as info. Only
            // the error path passes the throwable to the Android log.
            if (level == "E") {
                if (t != null) {
                    Log.e("MeldaTiaBridge", msg, t)
                } else {
                    Log.e("MeldaTiaBridge", msg)
                }
            } else if (level == "W") {
                Log.w("MeldaTiaBridge", msg)
            } else {
                Log.i("MeldaTiaBridge", msg)
            }
            // The throwable's class name and message are appended as text, so OrientationUtils
            // still sees the failure for "W" and "I" levels.
            val suffix = if (t != null) " threw=" + t.javaClass.simpleName + ": " + t.message else ""
            OrientationUtils.log(level, "MeldaTiaBridge", msg + suffix)
        }

        @JvmStatic
        fun joinPaths(vararg segments: String): String {
            // Blank segments are skipped rather than producing doubled separators, so ("a", "",
            // "b") gives "a/b" where the separator is "/".
            return segments.filterNot { it.isBlank() }.joinToString(File.separator)
        }
    }
}
