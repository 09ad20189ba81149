/*
 * Runs blocking HttpURLConnection requests behind suspend functions. The string-returning get and
 * post overloads suspend the caller, run sendGetRequest or sendPostRequest inside a runIO block,
 * and resume with the response text or the thrown exception. Both request helpers go through
 * sendRequest, which opens the connection, sets timeouts and headers, writes any body, and returns
 * the body only for status 200. The typed overloads parse that text with JsonConverter into a
 * BaseResult and turn any exception into code -1000.
 */
package com.tencent.itlogin.network

import android.net.Uri
import com.tencent.itlogin.entity.BaseResult
import com.tencent.itlogin.utils.Logger2
import com.tencent.itlogin.utils.runIO
import json.JsonConverter
import network.NetworkHelper
import java.net.HttpURLConnection
import java.net.URL
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object Http {
    private val TAG = "Http"
    /**
     * Timeouts are in milliseconds: 10 seconds to connect and 60 seconds to read.
     */
    private val CONNECT_TIMEOUT = 10 * 1000
    private val READ_TIMEOUT = 60 * 1000

    private fun sendGetRequest(url: String, headers: Map<String, String>, params: Map<String, String>): String {
        val urlBuilder = Uri.parse(url).buildUpon()
        params.entries.forEach {
            urlBuilder.appendQueryParameter(it.key, it.value)
        }
        val urlWithParams = urlBuilder.toString()
        return sendRequest(urlWithParams, headers, method = "GET")
    }

    private fun sendPostRequest(url: String, headers: Map<String, String>, body: String): String {
        return sendRequest(url, headers, body, "POST")
    }

    private fun sendRequest(
        url: String,
        headers: Map<String, String>,
        body: String = "",
        method: String
    ): String {
        val conn = NetworkHelper.openConnection(URL(url)) as HttpURLConnection

        conn.requestMethod = method
        conn.connectTimeout = CONNECT_TIMEOUT
        conn.readTimeout = READ_TIMEOUT

        // This is set before the caller's headers, so a caller-supplied Content-Type replaces it.
        conn.setRequestProperty("Content-Type", "application/json")
        headers.entries.forEach {
            conn.setRequestProperty(it.key, it.value)
        }

        // An empty body opens no output stream, so a POST with "" sends no body, and GET requests
        // never write one.
        if (body.isNotEmpty()) {
            conn.doOutput = true
            val outputStream = conn.outputStream
            outputStream.write(body.toByteArray())
            conn.outputStream.flush()
        }

        try {
            val responseCode = conn.responseCode
            Logger2.i(TAG, "http request url:$url code: $responseCode")
            // Only exactly 200 succeeds; 201 or 204 also throw here.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Logger2.i(TAG, "http request failed,url:$url code: $responseCode")
                throw Exception("http request failed, response code: $responseCode")
            }

            // use closes the reader, and finally disconnects whether reading succeeds or throws.
            return conn.inputStream.bufferedReader().use { it.readText() }
        } finally {
            conn.disconnect()
        }
    }

    suspend fun get(
        url: String,
        headers: Map<String, String> = emptyMap(),
        params: Map<String, String> = emptyMap()
    ) = suspendCoroutine<String> { continuation ->
        runIO {
            // Each path calls resume or resumeWithException exactly once, so the suspended caller
            // always continues.
            try {
                val response = sendGetRequest(url, headers, params)

                continuation.resume(response)
            } catch (e: Exception) {
                Logger2.i(TAG, "http request failed,url:$url e: ${e.message}")
                continuation.resumeWithException(e)
            }
        }
    }

    suspend fun post(
        url: String,
        headers: Map<String, String> = emptyMap(),
        body: String = ""
    ) = suspendCoroutine<String> { continuation ->
        runIO {
            try {
                val response = sendPostRequest(url, headers, body)

                continuation.resume(response)
            } catch (e: Exception) {
                Logger2.i(TAG, "http request failed,url:$url e: ${e.message}")
                continuation.resumeWithException(e)
            }
        }
    }

    suspend fun <T> get(
        url: String,
        clazz: Class<T>,
        headers: Map<String, String>? = emptyMap(),
        params: Map<String, String> = emptyMap()
    ): BaseResult<T?> {
        return try {
            // A null headers map is treated the same as an empty one.
            val response = get(url, headers ?: emptyMap(), params)
            val result = JsonConverter().fromJson(clazz, response)
            // Code 0 marks success, with the parsed object as data.
            BaseResult<T?>(0, data = result)
        } catch (e: Exception) {
            // Any request, status or parse failure becomes code -1000, with an empty message if
            // the exception has none and null data.
            BaseResult<T?>(-1000, e.message ?: "", null)
        }
    }

    suspend fun <T> post(
        url: String,
        clazz: Class<T>,
        headers: Map<String, String>? = emptyMap(),
        body: String = ""
    ): BaseResult<T?> {
        return try {
            val response = post(url, headers ?: emptyMap(), body)
            val result = JsonConverter().fromJson(clazz, response)
            BaseResult<T?>(0, data = result)
        } catch (e: Exception) {
            // Failures are mapped the same way as in the typed get.
            BaseResult<T?>(-1000, e.message ?: "", null)
        }
    }
}
