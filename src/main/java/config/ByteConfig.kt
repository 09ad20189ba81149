/*
 * Adapts okhttp to IRNetwork. The URL gets the query parameters and the request copies every
 * header. A body is attached only for POST. The callback then gets the body text, an HTTP_ERROR
 * ResultInfo carrying the status code, or NETWORK_ERROR with -1 when I/O fails.
 */
package config

import com.tencent.raft.standard.net.IRNetwork
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException

/**
 * Kind 13: the config client's IRNetwork, on okhttp. A request runs on the calling thread; a 2xx
 * answer gives its body text to onSuccess, anything else a ResultInfo to onFail.
 */
class ByteConfig(@JvmField val flag: Byte, @JvmField val kind: Int) : IRNetwork {
    /**
     * Built on the first request and then reused for every call on this instance.
     */
    private val client: OkHttpClient by lazy { OkHttpClient() }

    override fun requestWithMethod(
        method: IRNetwork.HttpMethod,
        url: String,
        headers: Map<String, String>,
        params: Map<String, String>,
        body: Any?,
        callback: IRNetwork.INetworkResult,
    ) {
        val withParams = if (params.isEmpty()) url else url + (if ('?' in url) "&" else "?") +
            params.entries.joinToString("&") { "${it.key}=${java.net.URLEncoder.encode(it.value, "UTF-8")}" }
        val builder = Request.Builder().url(withParams)
        headers.forEach { (k, v) -> builder.addHeader(k, v) }
        if (method == IRNetwork.HttpMethod.POST) {
            // The Content-Type header is matched case-insensitively and defaults to
            // application/json. A null body posts an empty string.
            val type = (headers.entries.firstOrNull { it.key.equals("content-type", true) }?.value ?: "application/json").toMediaType()
            builder.post((body?.toString() ?: "").toRequestBody(type))
        }
        try {
            client.newCall(builder.build()).execute().use { response ->
                val text = response.body.string()
                if (response.isSuccessful) {
                    callback.onSuccess(text)
                } else {
                    callback.onFail(IRNetwork.ResultInfo(IRNetwork.ResultInfo.ErrorType.HTTP_ERROR, response.code, "HTTP ${response.code}"))
                }
            }
        } catch (e: IOException) {
            // Only IOException is turned into onFail. Other exceptions reach the caller.
            callback.onFail(IRNetwork.ResultInfo(IRNetwork.ResultInfo.ErrorType.NETWORK_ERROR, -1, e.toString()))
        }
    }
}
