/*
 * Holds a collection of static helpers in the companion of an abstract class whose subclasses must
 * handle audio-routing events and errors. The companion also keeps shared, process-wide state: a
 * volatile monitor reference, a thread-pool helper, a flare recorder and the volatile payOut flag.
 * The helpers are mostly independent of each other. They cover status-bar styling, registering the
 * Flutter WebView message channels, building an OkHttp-style Handshake from an SSLSession, chipset
 * detection, duration formatting and rounding, XOR over an okio buffer, keystore key creation,
 * package lookup, and wrapping URL connections for capture. The only internal dependency is that
 * isSpreadtrumDevice calls isManufacturerOrBrand.
 */
package common

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window

import app.bridge.PigeonHandler
import Ba.FlutterMessageCodec
import webview.WebViewHolder
import app.meldatia.bridge.ThreadPool
import app.memory.Logger2
import audio.AudioRoutingListener
import tasks.LogEntry
import tasks.LogContext
import tasks.LogManager
import okhttp3.CipherSuite
import tls.Handshake
import okhttp3.TlsVersion
import cert.CertificateUtils
import netmonitor.CaptureRegistry
import netmonitor.HttpConnectionWrapper
import netmonitor.HttpsConnectionWrapper
import okio.Buffer.UnsafeCursor as BufferCursor
import app.system.DownloadConfig
import compat.WindowInsetsCompat
import compat.BundleCompat
import io.flutter.plugin.common.BasicMessageChannel as InitParams
import io.flutter.plugin.common.BinaryMessenger

import com.tencent.qmethod.monitor.ext.flare.FlareRecorderImpl
import com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.util.Locale

import javax.crypto.KeyGenerator
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession

import kotlin.math.sqrt

/**
 * Subclasses supply onEvent and onError; every other member lives in the companion and is reached
 * through the class name.
 */
abstract class KeepAlivePrefs {
    companion object {
        /**
         * Marked volatile so a monitor assigned on one thread is seen by readers on other threads;
         * it stays null until something assigns it.
         */
        @Volatile
        var monitor: PtyOps? = null
        /**
         * Unlike monitor and payOut, this field has no volatile guarantee, so cross-thread
         * visibility depends on the callers' own synchronization.
         */
        var helper: ThreadPool? = null
        var flareRecorder: FlareRecorderImpl? = null

        /** Whether the monitor's pay status is "out" (PayStatusManager.dealPayInfo sets it). */
        @JvmField
        @Volatile
        var payOut: Boolean = false

        fun setLightStatusBar(window: Window, isLightStatusBar: Boolean) {
            // The checks run from the newest release down, so API 35+ always takes the first
            // branch even though it also satisfies the R check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                WindowInsetsCompat.setLightStatusBarsApi35(window, isLightStatusBar)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowInsetsCompat.setLightStatusBarsApi30(window, isLightStatusBar)
            } else {
                val view = window.decorView
                val flags = view.systemUiVisibility
                // Older releases: set or clear the light-status-bar flag directly
                val lightStatusBarFlag =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                // On releases before R, a light status bar sets the light-status-bar flag and a
                // dark one clears it. All other systemUiVisibility bits are kept.
                val newFlags =
                    if (isLightStatusBar) {
                        flags or lightStatusBarFlag
                    } else {
                        flags and lightStatusBarFlag.inv()
                    }
                view.systemUiVisibility = newFlags
            }
        }

        @JvmStatic
        fun safeReadFile(assetUrl: String) {
            // removePrefix returns the string unchanged when the asset prefix is absent, so plain
            // relative paths pass through as is.
            val path = assetUrl.removePrefix("file:///android_asset/")
            try {
                val lastSlash = path.lastIndexOf('/')
                val parentPath = if (lastSlash != -1) path.substring(0, lastSlash) else ""
                val fileName = if (lastSlash != -1) path.substring(lastSlash + 1) else path
            } catch (e: IOException) {
            }
            println("FileReader.safeReadFile: file does not exist: $assetUrl")
        }

        /**
         * Rounds half away from zero into the largest fitting unit and left-pads the result to six
         * characters. Each threshold is 500 units below the next unit, so a value that would round
         * up to 1000 moves to the larger unit instead. Example: 999_600 ns skips the µs branch,
         * and (999_600 + 500_000) / 1_000_000 = 1 gives "  1 ms". Kotlin division truncates toward
         * zero, so negatives subtract the half instead: -1_500 ns gives (-2_000) / 1_000 = "-2
         * µs". Seconds carry a trailing space so they line up with the two-letter units.
         */
        fun formatDuration(ns: Long): String {
            return when {
                ns <= -999_500_000 -> "${((ns - 500_000_000) / 1_000_000_000).toString(10)} s "
                ns <= -999_500 -> "${((ns - 500_000) / 1_000_000).toString(10)} ms"
                ns <= 0 -> "${((ns - 500) / 1_000).toString(10)} \u00B5s"
                ns < 999_500 -> "${((ns + 500) / 1_000).toString(10)} \u00B5s"
                ns < 999_500_000 -> "${((ns + 500_000) / 1_000_000).toString(10)} ms"
                else -> "${((ns + 500_000_000) / 1_000_000_000).toString(10)} s "
            }.padStart(6)
        }

        /**
         * Binds one message channel per WebView host method. When api is null, each channel gets a
         * null handler, which clears any handler previously registered on that name.
         */
        fun setUpWebViewMessages(
            binaryMessenger: BinaryMessenger,
            api: WebViewHolder?
        ) {
            val registrar = api?.registrar
            // Uses the registrar's codec when one is present, otherwise a fresh
            // FlutterMessageCodec. Every channel below shares this single codec.
            val codec = if (registrar != null) registrar.getCodec() else FlutterMessageCodec(0)
            // The integer given to PigeonHandler is the only thing that tells one channel's
            // handler from another's. The numbers do not follow the order of this list (goForward
            // uses 11, setDownloadListener uses 1), so when editing, keep each channel name paired
            // with its own number.
            InitParams(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.pigeon_defaultConstructor",
                codec,
                null
            ).setMessageHandler(api?.let { PigeonHandler(it, 0) })
            InitParams(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.settings",
                codec,
                null
            ).setMessageHandler(api?.let { PigeonHandler(it, 2) })
            InitParams(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.loadData",
                codec,
                null
            ).setMessageHandler(api?.let { PigeonHandler(it, 6) })
            InitParams(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.loadDataWithBaseUrl",
                codec,
                null
            ).setMessageHandler(api?.let { PigeonHandler(it, 7) })
            InitParams(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.loadUrl",
                codec,
                null
            ).setMessageHandler(api?.let { PigeonHandler(it, 8) })
            InitParams(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.postUrl",
                codec,
                null
            ).setMessageHandler(api?.let { PigeonHandler(it, 9) })
            InitParams(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.getUrl",
                codec,
                null
            ).setMessageHandler(api?.let { PigeonHandler(it, 10) })
            InitParams(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.canGoBack",
                codec,
                null
            ).setMessageHandler(api?.let { PigeonHandler(it, 12) })
            InitParams(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.canGoForward",
                codec,
                null
            ).setMessageHandler(api?.let { PigeonHandler(it, 13) })
            InitParams(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.goBack",
                codec,
                null
            ).setMessageHandler(api?.let { PigeonHandler(it, 14) })
            InitParams(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.goForward",
                codec,
                null
            ).setMessageHandler(api?.let { PigeonHandler(it, 11) })
            InitParams(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.reload",
                codec,
                null
            ).setMessageHandler(api?.let { PigeonHandler(it, 15) })
            InitParams(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.clearCache",
                codec,
                null
            ).setMessageHandler(api?.let { PigeonHandler(it, 16) })
            InitParams(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.evaluateJavascript",
                codec,
                null
            ).setMessageHandler(api?.let { PigeonHandler(it, 17) })
            InitParams(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.getTitle",
                codec,
                null
            ).setMessageHandler(api?.let { PigeonHandler(it, 18) })
            InitParams(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.setWebContentsDebuggingEnabled",
                codec,
                null
            ).setMessageHandler(api?.let { PigeonHandler(it, 19) })
            InitParams(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.setWebViewClient",
                codec,
                null
            ).setMessageHandler(api?.let { PigeonHandler(it, 20) })
            InitParams(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.addJavaScriptChannel",
                codec,
                null
            ).setMessageHandler(api?.let { PigeonHandler(it, 21) })
            InitParams(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.removeJavaScriptChannel",
                codec,
                null
            ).setMessageHandler(api?.let { PigeonHandler(it, 22) })
            InitParams(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.setDownloadListener",
                codec,
                null
            ).setMessageHandler(api?.let { PigeonHandler(it, 1) })
            InitParams(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.setWebChromeClient",
                codec,
                null
            ).setMessageHandler(api?.let { PigeonHandler(it, 3) })
            InitParams(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.setBackgroundColor",
                codec,
                null
            ).setMessageHandler(api?.let { PigeonHandler(it, 4) })
            InitParams(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.WebView.destroy",
                codec,
                null
            ).setMessageHandler(api?.let { PigeonHandler(it, 5) })
        }

        /**
         * Converts a completed SSLSession into a Handshake. It throws IOException for the null
         * cipher suites or a "NONE" protocol, and checkNotNull throws IllegalStateException when
         * either string is missing.
         */
        fun getHandshake(session: SSLSession): Handshake {
            val cipherSuiteString = checkNotNull(session.cipherSuite, { "cipherSuite == null" })
            if ("SSL_NULL_WITH_NULL_NULL" != cipherSuiteString && "TLS_NULL_WITH_NULL_NULL" != cipherSuiteString) {
                val cipherSuite = CipherSuite.forJavaName(cipherSuiteString)
                val tlsVersionAsString = checkNotNull(session.protocol, { "tlsVersion == null" })
                if ("NONE" == tlsVersionAsString) {
                    throw IOException("tlsVersion == NONE")
                } else {
                    val tlsVersion = TlsVersion.forJavaName(tlsVersionAsString)
                    // When the peer is unverified, SSLPeerUnverifiedException is thrown; it is
                    // treated as having no peer certificates rather than failing the handshake.
                    val peerCertificates = try {
                        val list = session.peerCertificates
                        if (list != null) CertificateUtils.immutableList(*list) else emptyList()
                    } catch (e: SSLPeerUnverifiedException) {
                        emptyList()
                    }
                    val localCertificates = session.localCertificates
                    val localCertificatesList = localCertificates?.let { CertificateUtils.immutableList(*it) } ?: emptyList()
                    // The peer list is computed once above, and the lambda just returns that same
                    // list on each call.
                    return Handshake(tlsVersion, cipherSuite, localCertificatesList) { peerCertificates }
                }
            } else {
                throw IOException("cipherSuite == $cipherSuiteString")
            }
        }

        /**
         * Returns true on any of three signals: on Android 12+ a SoC manufacturer equal to
         * "Spreadtrum", a hardware name containing "ums", or an Itel manufacturer or brand whose
         * hardware name contains "sp". Lowercasing with Locale.ROOT keeps the match independent of
         * the device language, because some locales case letters such as "I" differently.
         */
        fun isSpreadtrumDevice(): Boolean {
            return (
                (
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && "Spreadtrum".equals(
                        Build.SOC_MANUFACTURER,
                        ignoreCase = true
                    )
                    ) ||
                    Build.HARDWARE.lowercase(Locale.ROOT).contains("ums") ||
                    (
                        isManufacturerOrBrand("Itel") &&
                            Build.HARDWARE.lowercase(Locale.ROOT).contains("sp")
                        )
                )
        }

        /**
         * Rounds half away from zero, since toInt truncates toward zero: 2.5f becomes 3.0f and
         * then 3, and -2.5f becomes -3.0f and then -3. Kotlin's conversion clamps values beyond
         * the Int range to Int.MIN_VALUE or Int.MAX_VALUE and maps NaN to 0.
         */
        fun roundToInt(x: Float): Int {
            return if (x < 0) (x - 0.5f).toInt() else (x + 0.5f).toInt()
        }

        fun logFine(
            entry: LogEntry,
            ctx: LogContext,
            summary: String?
        ) {
            // "%-22s" left-aligns the summary in a 22-character column so the messages line up. A
            // null summary prints as "null" with padding.
            LogManager.logger.fine(ctx.tag + " " + String.format("%-22s", summary) + ": " + entry.message)
        }

        /**
         * The Int sum wraps on overflow, and an empty array gives 0.
         */
        fun sumOf(list: IntArray) = list.sum()

        /**
         * XORs every readable byte of the cursor's buffer in place, walking it segment by segment.
         * keyIndex is not reset between segments, so the key continues across segment boundaries.
         * Example: with a 3-byte key, a 5-byte segment uses key indexes 0,1,2,0,1, and the next
         * segment starts at 2. The key must be non-empty, because the modulo throws
         * ArithmeticException once it reaches a byte.
         */
        fun xorDecrypt(cursor: BufferCursor, key: ByteArray) {
            val keyLength = key.size
            var keyIndex = 0
            do {
                val data = cursor.data
                var start = cursor.start
                val end = cursor.end
                if (data != null) {
                    while (start < end) {
                        keyIndex %= keyLength
                        data[start] = (data[start].toInt() xor key[keyIndex].toInt()).toByte()
                        start++
                        keyIndex++
                    }
                }
                // Throws IllegalStateException if the cursor is already at the end of the buffer
                // when a pass finishes.
                check(cursor.offset != cursor.buffer!!.size) { "no more bytes" }
                // An offset of -1 means the cursor is not yet positioned, so the next seek goes to
                // 0. Otherwise it moves just past the current segment, and seek returns -1 past
                // the last byte, which ends the loop.
                val offset = cursor.offset
            } while (cursor.seek(if (offset == -1L) 0L else offset + (cursor.end - cursor.start)) != -1)
        }

        /**
         * Returns true at the first character that is non-ASCII (code 0x80 or above) or is a
         * letter. An empty string, or one made only of ASCII digits, punctuation and spaces,
         * returns false.
         */
        fun containsLetterOrNonAscii(text: String): Boolean {
            text.forEachIndexed { index, c ->
                if (c.code >= 0x80 || c.isLetter()) {
                    return true
                }
            }
            return false
        }

        fun readPrefetchOptions(options: Bundle) {
            // From Tiramisu on, the value is read through the typed BundleCompat getter; older
            // releases fall back to Bundle's untyped getParcelable.
            val sourceOrigin: Uri? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                BundleCompat.getParcelable(options, "androidx.browser.customtabs.PrefetchOptions.KEY_SOURCE_ORIGIN") as Uri?
            } else {
                options.getParcelable("androidx.browser.customtabs.PrefetchOptions.KEY_SOURCE_ORIGIN")
            }

            options.getBoolean("androidx.browser.customtabs.PrefetchOptions.KEY_REQUIRES_ANONYMOUS_IP_WHEN_CROSS_ORIGIN")
        }

        /**
         * Allocates a direct buffer in the platform's native byte order and returns a float view
         * over it. floatCount * 4 must fit in an Int; otherwise it goes negative and
         * allocateDirect throws.
         */
        fun allocateFloatBuffer(floatCount: Int): FloatBuffer {
            val byteBuffer = ByteBuffer.allocateDirect(floatCount * Float.SIZE_BYTES).order(ByteOrder.nativeOrder())
            byteBuffer.limit(byteBuffer.capacity())
            return byteBuffer.asFloatBuffer()
        }

        /**
         * Generates a 256-bit AES key inside AndroidKeyStore under the alias busid. The key can be
         * used for encryption and decryption only in GCM mode with no padding. The generated key
         * stays in the keystore and is not returned, so later code must fetch it by the same
         * alias.
         */
        fun generateAesKey(busid: String) {
            val builder = KeyGenParameterSpec.Builder(
                busid,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            )
                .setKeySize(256)
                .setBlockModes("GCM")
                .setEncryptionPaddings("NoPadding")
            val keyGenParameterSpec = builder.build()
            KeyGenerator.getInstance("AES", "AndroidKeyStore").apply { init(keyGenParameterSpec) }.generateKey()
        }

        fun floatDistance(aX: Float, aY: Float, bX: Float, bY: Float): Float {
            // The differences are widened to Double before squaring so the sum keeps more
            // precision; only the final root is narrowed to Float.
            val xDiff = (aX - bX).toDouble()
            val yDiff = (aY - bY).toDouble()
            return sqrt(xDiff * xDiff + yDiff * yDiff).toFloat()
        }

        /**
         * A null or empty originFilePath returns false without touching the file system.
         */
        fun DownloadConfig.isOriginFileExist(): Boolean {
            val originFile = this.originFilePath
            return !originFile.isNullOrEmpty() && File(originFile).exists()
        }

        fun intDistance(aX: Int, aY: Int, bX: Int, bY: Int): Float {
            // The subtraction runs in Int arithmetic before widening to Double, unlike
            // floatDistance, which subtracts in Float.
            val xDiff = (aX - bX).toDouble()
            val yDiff = (aY - bY).toDouble()
            return sqrt(xDiff * xDiff + yDiff * yDiff).toFloat()
        }

        /**
         * Matches if either Build.MANUFACTURER or Build.BRAND equals name, ignoring case.
         */
        fun isManufacturerOrBrand(name: String) =
            (Build.MANUFACTURER.equals(name, ignoreCase = true) ||
                Build.BRAND.equals(name, ignoreCase = true))

        /**
         * Returns null on every failure path and logs each one under the "AppInfoUtils" tag.
         */
        fun getPackageInfo(context: Context?): PackageInfo? {
            val packageName = context?.packageName
            // A null context gives a null packageName, which TextUtils.isEmpty treats as empty. So
            // past this check, context is known to be non-null.
            if (TextUtils.isEmpty(packageName)) {
                Log.e("AppInfoUtils", "getPackageInfo | getPackageName is null")
                return null
            }
            try {
                val packageManager = context!!.packageManager
                // The lookup goes through InstalledAppListMonitor, passing the PackageManager,
                // instead of calling PackageManager directly. Flag 0 asks for no optional fields.
                val info = InstalledAppListMonitor
                    .getPackageInfo(packageManager, packageName as String, 0) ?: run {
                    Log.e("AppInfoUtils", "getPackageInfo | packageInfo == null")
                    return null
                }
                return info
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                Log.e("AppInfoUtils", "getPackageInfo | NameNotFoundException: " + e.message)
                return null
            }
        }

        /**
         * Opens the connection and, if the capture switch samples this host, returns a wrapper in
         * its place. If captureSwitch is null or declines, the plain connection comes back.
         */
        fun openMonitoredConnection(url: URL): URLConnection {
            val connection = url.openConnection()
            try {
                val host = url.host
                if (CaptureRegistry.captureSwitch?.sampleReqCapture(host, 3) == true) {
                    val urlString = connection.url.toString()
                    // HttpsURLConnection is a subclass of HttpURLConnection, so the HTTPS case
                    // must come first or HTTPS connections would get the plain HTTP wrapper.
                    return when (connection) {
                        is HttpsURLConnection -> HttpsConnectionWrapper(connection, urlString)
                        is HttpURLConnection -> HttpConnectionWrapper(urlString, connection)
                        else -> connection
                    }
                }
            } catch (e: Throwable) {
                // Any failure while sampling or wrapping is logged, and the unwrapped connection
                // opened above is returned instead.
                Logger2.logThrowable("NetHttpMonitor", "", e)
            }
            return connection
        }
    }

    /**
     * Subclasses receive each AudioRoutingListener event here.
     */
    abstract fun onEvent(event: AudioRoutingListener)
    /**
     * The Throwable may be null, so implementations must handle a null error.
     */
    abstract fun onError(e: Throwable?)
}
