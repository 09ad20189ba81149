/*
 * Groups shared helpers: UTF-8 byte truncation, one Gson for JSON, HMAC header signing, blocking
 * JSON POSTs to cgiHost, a server clock and network checks. buildSignatureHeaders produces a
 * header map meant for postJson. The clock keeps one offset against elapsed realtime; it is seeded
 * from the wall clock and replaced by each syncServerTime.
 */
package app.util2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.SystemClock
import app.logupload.DiagHelper
import app.logupload.RetryInterceptor
import com.google.gson.Gson
import com.tencent.qmethod.pandoraex.monitor.NetworkMonitor
import crypto.CryptoUtil
import errors.LogConfigException
import app.netclient.Logger2
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger

object CommonUtils {

    /**
     * 按 UTF-8 字节数截断：字节数超过 [maxBytes] 时只保留前 maxBytes-3 个字节。
     */
    fun String.cutTo(maxBytes: Int): String {
        check(maxBytes >= 4) { "expect limit >= 4, but $maxBytes" }
        // 长度 <= maxBytes / 4 时字节数不会超过 maxBytes，无需转byte数组，快速返回，否则需要转byte数组再判断一下
        if (length <= maxBytes / 4) {
            return this
        }
        // A char encodes to at least one UTF-8 byte, so chars past maxBytes can never fit, and
        // trimming them first keeps the byte array small. For example, maxBytes 8 with
        // "abcdefghijk" gives "abcdefgh", whose 8 bytes fit and are returned.
        val strSubto = if (length > maxBytes) substring(0, maxBytes) else this
        val bytes = strSubto.toByteArray(Charsets.UTF_8)
        // Over the limit, the cut lands on a byte rather than a character boundary. For example,
        // "一二三" with maxBytes 8 is 9 bytes, so its first 5 bytes are decoded, ending partway
        // through the second character.
        return when {
            bytes.size <= maxBytes -> strSubto
            else -> {
                // 按字节截断到 maxBytes - 3 后解码
                String(bytes, 0, maxBytes - 3, Charsets.UTF_8)
            }
        }
    }

    private val gson by lazy { Gson() }

    fun <T> fromJson(valueType: Class<T>, string: String): T {
        // A null from Gson, as for empty input, becomes LogConfigException code 16 instead of a
        // null result.
        gson.fromJson(string, valueType)?.let { return@fromJson it }
        throw LogConfigException("empty", 16, false)
    }

    inline fun <reified T> fromJson(string: String): T {
        return this.fromJson(T::class.java, string)
    }

    fun Any.toJson(): String = gson.toJson(this)

    /**
     * The JVM name keeps this from clashing with the Any.toJson extension, which also compiles to
     * toJson(Object).
     */
    @JvmName("toJsonValue")
    fun toJson(value: Any?): String = gson.toJson(value)

    /** [text] cut to at most [maxBytes] UTF-8 bytes (see cutTo). */
    fun cutToBytes(maxBytes: Int, text: String): String = text.cutTo(maxBytes)

    fun truncate(maxBytes: Int, text: String): String = text.cutTo(maxBytes)

    fun buildSignatureHeaders(appId: String, appKey: String, contentToSign: String): Map<String, String> {
        // Computes HMAC-SHA256 of contentToSign keyed by appKey, then passes it through
        // CryptoUtil.encode.
        val signature = CryptoUtil.hmac("HmacSHA256", contentToSign, appKey).let { CryptoUtil.encode(it) }
        return mapOf(
            Pair("AppId", appId),
            Pair("Signature", signature),
        )
    }

    /** Cgi Url Host */
    lateinit var cgiHost: String

    /** 发送 Post请求 */
    fun postJson(
        path: String,
        connectTimeoutSec: Int,
        headers: Map<String, String>,
        json: String
    ): String {
        val jsonMediaType = "application/json; charset=utf-8".toMediaType()
        val requestBody = RequestBody.create(jsonMediaType, json)

        val request = Request.Builder().apply {
            // cgiHost must be assigned before the first call, or reading it throws. path is
            // appended as-is, so it must carry its own leading separator.
            url("$cgiHost$path")
            post(requestBody)
            headers.entries.forEach { headerEntry ->
                addHeader(headerEntry.key, headerEntry.value)
            }
        }.build()
        val client = OkHttpClient.Builder().apply {
            // The retry interceptor is added only for timeouts above 1 second. A fresh builder is
            // made on every call, and Logger2.buildClient turns it into the client.
            if (connectTimeoutSec > 1) {
                addInterceptor(RetryInterceptor(connectTimeoutSec))
            }
        }.let(Logger2::buildClient)

        // execute() blocks, so this must not run on the main thread. The HTTP status is not
        // checked, both response and body are closed by use, and a null body raises IOException.
        client.newCall(request).execute().use { response ->
            return response.body.use { body ->
                body?.string() ?: throw IOException("response.body() is null")
            }
        }
    }

    /**
     * 序号
     */
    val sequenceCounter: AtomicInteger = AtomicInteger(1)

    /**
     * 服务器时间与 SystemClock.elapsedRealtime 的差值
     * serverTime (s) = SystemClock.elapsedRealtime() / 1000 + serverTimeOffset
     */
    private var serverTimeOffset: Long = System.currentTimeMillis() / 1000 - SystemClock.elapsedRealtime() / 1000

    /**
     * 使用服务器响应的 time 校准本地时间偏移
     * @param serverTime 服务器返回的时间 (秒)
     */
    fun syncServerTime(serverTime: Long) {
        // 校验服务器时间与本地时间差异
        val localTime = System.currentTimeMillis() / 1000
        val timeDiff = kotlin.math.abs(serverTime - localTime)
        // A gap over 1800 s only files report 769 with the signed difference; calibration still
        // proceeds.
        if (timeDiff > 1800) { // 超过 30 分钟
            DiagHelper.sendReport(
                769, mapOf(
                    "extra1" to (serverTime - System.currentTimeMillis() / 1000)
                )
            )
        }
        val elapsedSeconds = SystemClock.elapsedRealtime() / 1000
        // For example, serverTime 1000000 at 5000 s of elapsed realtime gives an offset of 995000,
        // so 60 s later currentServerTime returns 1000060, whatever the wall clock does.
        serverTimeOffset = serverTime - elapsedSeconds
    }

    /**
     * 获取当前服务器时间 (秒)
     */
    fun currentServerTime(): Long = serverTimeOffset + SystemClock.elapsedRealtime() / 1000

    /**
     * An alias of syncServerTime; nowSeconds and isMeteredNetwork below are aliases too.
     */
    fun setServerTime(serverTime: Long) = syncServerTime(serverTime)

    fun nowSeconds(): Long = currentServerTime()

    fun isMeteredNetwork(context: Context): Boolean = isNetworkMetered(context)

    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // On Q and later, the active network counts only with a Wi-Fi, cellular, Bluetooth or
        // Ethernet transport. A missing manager or capabilities yields false.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)?.let { actNw ->
                NetworkMonitor.hasTransport(actNw, NetworkCapabilities.TRANSPORT_WIFI) ||
                        NetworkMonitor.hasTransport(actNw, NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        NetworkMonitor.hasTransport(actNw, NetworkCapabilities.TRANSPORT_BLUETOOTH) ||
                        NetworkMonitor.hasTransport(actNw, NetworkCapabilities.TRANSPORT_ETHERNET)
            } ?: false
        } else {
            // Before Q, the result is the active network info's isAvailable, and any null on the
            // way maps to false.
            connectivityManager?.let { NetworkMonitor.getActiveNetInfo(it) }?.isAvailable
        } ?: false
    }

    /**
     * 判断当前是否使用计费网络（计量网络）。
     *
     * 非计费网络：家庭/办公 Wi-Fi 等未标记为计费的 Wi-Fi
     * 计费网络：流量、部分标记为「按流量计费」的 Wi-Fi
     *
     * @return true 表示当前为计费网络或无网络；false 表示非计费网络
     */
    fun isNetworkMetered(context: Context): Boolean {
        // Having no network counts as metered, as does a missing ConnectivityManager.
        if (!isNetworkAvailable(context)) return true
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return true
        return cm.isActiveNetworkMetered
    }
}
