/*
 * Handles an HTTP response code and its connection. On 200 it hands the content length and input
 * stream to the download operation; on any other code it reports an error through the callback, if
 * one is set.
 */
package net.zendezo

import pool.ContentRangeParser
import S3.CallbackHandler
import java.net.HttpURLConnection

internal class HttpResponseHandler(
    httpConfiguration: ContentRangeParser,
    private val targetDownloadOperation: GyroDataBuilder,
    private val targetCallback: AccelerationDataBuilder?
) : (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) {
        val code = (p1 as Number).toInt()
        val httpURLConnection = p2 as HttpURLConnection
        // Only exactly 200 counts; 206 or any redirect goes to the error path.
        if (code == HttpURLConnection.HTTP_OK) {
            // contentLength is -1 when the server sends no length, and that value is passed on
            // unchanged.
            val contentLength = httpURLConnection.contentLength.toLong()
            val inputStream = httpURLConnection.inputStream
            targetDownloadOperation.invoke(contentLength, inputStream)
        } else {
            (targetCallback as CallbackHandler?)?.callbackErrorIfNeeded(code, "Bad Http Response Code $code", true)
        }
    }
}
