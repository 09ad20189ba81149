/*
 * Uploads a byte payload to an object-store bucket in numbered parts over OkHttp, and signs every
 * request with a temporary credential ticket. A caller uploads each part with uploadPart and keeps
 * the returned ETags. It can recover the ETags of parts already stored with listParts, which
 * parses the server's XML listing. completeMultipartUpload then posts the ordered ETag list. The
 * upload id comes from parseUploadId. Each request method fills its own pair of sorted maps with
 * putParam and putHeader, then hands them to signRequest, so every header in the header map is
 * both sent (when a builder is given) and covered by the Authorization value.
 */
@file:OptIn(okhttp3.internal.OkHttpInternalApi::class)

package app.logupload

import crypto.CryptoUtil
import app.logging.DensityUtils
import app.netclient.Logger2
import android.net.Uri
import android.os.SystemClock
import android.util.Base64
import android.util.Log
import android.util.Xml
import app.util2.CommonUtils
import okhttp3.OkHttpClient.Builder as HttpClientBuilder
import okhttp3.OkHttpClient as HttpClient2
import okhttp3.Request.Builder as HttpRequestBuilder
import okhttp3.Request as HttpRequest
import okhttp3.RequestBody as HttpRequestBody
import okhttp3.Response as HttpResponse
import okhttp3.ResponseBody as HttpResponseBody
import com.tencent.cylaza.protocol.LoggerAdapter
import com.tencent.cylaza.protocol.TmpCosSecretInfo
import okhttp3.internal.connection.RealCall as HttpCallImpl
import java.io.IOException
import java.io.StringReader
import java.io.StringWriter
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TreeMap
import java.util.concurrent.TimeUnit
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

object CosMultipartUploader {

    /**
     * The pattern gives an eight-digit date, an underscore and a time down to milliseconds, all in
     * one token with no separators inside each half.
     */
    val TIMESTAMP_FORMAT: SimpleDateFormat =
        SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.ENGLISH)

    // Prints through the diagnose logger when one is set, otherwise to logcat
    private fun logInfo(msg: String) {
        val adapter: LoggerAdapter? = DensityUtils.loggerAdapter
        if (adapter != null) {
            adapter.printDiagnoseLog("cylaza.cos", msg, null)
        } else {
            Log.i("cylaza.cos", msg)
        }
    }

    /**
     * Keys are lowercased and values URL-encoded with UTF-8 before they enter the map, so the
     * signing string matches the canonical form. For example, "uploadId" mapped to "a/b c" is
     * stored as "uploadid" mapped to "a%2Fb+c".
     */
    fun putParam(key: String, value: String, map: TreeMap<String, String>) {
        map[key.lowercase()] = URLEncoder.encode(value, "UTF-8")
    }

    /**
     * Passing a null builder records the header for signing only. The request methods use this for
     * Host, which OkHttp derives from the URL itself.
     */
    fun putHeader(
        key: String,
        value: String,
        builder: HttpRequestBuilder?,
        map: TreeMap<String, String>
    ) {
        builder?.addHeader(key, value)
        map[key.lowercase()] = URLEncoder.encode(value, "UTF-8")
    }

    /**
     * Builds the Authorization value from the lowercase, sorted parameter and header maps. The
     * HTTP method, path, "k=v&k=v" parameters and "k=v&k=v" headers are joined with newlines and
     * hashed with SHA-1. That hex digest goes into a second string together with the sign time.
     * This string is signed with HMAC-SHA1 under a key that is itself an HMAC-SHA1 of the sign
     * time and the ticket's secret key.
     */
    fun signRequest(
        method: String,
        path: String,
        param: TreeMap<String, String>?,
        headerMap: TreeMap<String, String>,
        ticket: TmpCosSecretInfo
    ): String {
        // The validity window runs from the current server time to the ticket's expiry, separated
        // by a semicolon; the same value is used for both q-sign-time and q-key-time.
        val signTime =
            "${CommonUtils.currentServerTime()};${ticket.expiredTime}"

        val formatString = StringBuilder()
        formatString.append(method).append('\n')
        formatString.append(path).append('\n')

        val params = param?.entries?.map { "${it.key}=${it.value}" }
            ?.joinToString(separator = "&")
        // A null parameter map still contributes an empty line, so the signing string always has
        // four newline-terminated sections.
        formatString.append(if (params != null) params else "").append('\n')

        val headers = headerMap.entries.map { "${it.key}=${it.value}" }
            .joinToString(separator = "&")
        formatString.append(headers).append('\n')

        DensityUtils.debug("formatString=$formatString")

        val formatSha1 = CryptoUtil.toHex(
            CryptoUtil.digest(
                "SHA-1",
                formatString.toString().toByteArray()
            )
        )

        DensityUtils.debug("formatSha1=$formatSha1")

        val src = "sha1\n$signTime\n$formatSha1\n"

        DensityUtils.debug("src=$src")

        val signKey = CryptoUtil.toHex(
            CryptoUtil.hmac(
                "HmacSHA1",
                signTime,
                ticket.secretKey!!
            )
        )

        val signature = CryptoUtil.toHex(
            CryptoUtil.hmac(
                "HmacSHA1",
                src,
                signKey
            )
        )

        DensityUtils.debug("signature=$signature")

        // TreeMap iteration is sorted, so the key lists match the order used in the signing
        // string. For example, host, content-type, content-length and content-md5 become
        // "content-length;content-md5;content-type;host".
        val paramList =
            if (param != null) param.keys.joinToString(separator = ";") else ""

        DensityUtils.debug("paramKeys=$paramList")

        val headerList = headerMap.keys.joinToString(separator = ";")

        DensityUtils.debug("headerKeys=$headerList")

        val format = "q-sign-algorithm=sha1" +
                "&q-ak=${ticket.secretId}" +
                "&q-sign-time=$signTime" +
                "&q-key-time=$signTime" +
                "&q-header-list=$headerList" +
                "&q-url-param-list=$paramList" +
                "&q-signature=$signature"

        return format
    }

    /**
     * Reads from just after a Part start tag up to its matching end tag or the end of the
     * document. It collects the PartNumber and ETag text. Any parse, IO or number error is
     * swallowed, leaving the defaults, so a bad part comes back as (0, "") or with only the fields
     * read before the error.
     */
    fun parsePart(parser: XmlPullParser): Pair<Int, String> {
        var partNumber = 0
        var eTag = ""
        try {
            var eventType = parser.next()
            while (eventType != XmlPullParser.END_DOCUMENT &&
                (eventType != XmlPullParser.END_TAG || parser.name != "Part")
            ) {
                if (eventType == XmlPullParser.START_TAG &&
                    parser.name == "PartNumber"
                ) {
                    eventType = parser.next()
                    if (eventType == XmlPullParser.TEXT) {
                        partNumber = parser.text.toInt()
                    }
                } else if (eventType == XmlPullParser.START_TAG &&
                    parser.name == "ETag"
                ) {
                    eventType = parser.next()
                    if (eventType == XmlPullParser.TEXT) {
                        eTag = parser.text
                    }
                }
                eventType = parser.next()
            }
        } catch (e: XmlPullParserException) {
        } catch (e: IOException) {
        } catch (e: NumberFormatException) {
        }
        // The defaults 0 and "" are what parseUploadList treats as invalid, which turns swallowed
        // errors into a rejected listing.
        return Pair(partNumber, eTag)
    }

    /**
     * Returns the text of the first UploadId element. Scanning stops at that first element even
     * when its text is empty, and the method then throws. Parse and IO errors also end in an
     * IOException that carries the whole XML.
     */
    fun parseUploadId(xml: String): String {
        try {
            val parser = Xml.newPullParser()
            parser.setInput(StringReader(xml))
            var eventType =
                parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG &&
                    parser.name == "UploadId"
                ) {
                    eventType = parser.next()
                    if (eventType == XmlPullParser.TEXT) {
                        val text: String? = parser.text
                        if (!text.isNullOrEmpty()) {
                            return text
                        }
                    }
                    break
                }
                eventType = parser.next()
            }
        } catch (e: XmlPullParserException) {
        } catch (e: IOException) {
        }
        throw IOException("parse uploadId error ${xml}")
    }

    /**
     * Maps the listing's 1-based part numbers onto a 0-based array of size partCount. For example,
     * with partCount 3, PartNumber 2 fills index 1, and parts the server did not list stay null.
     */
    fun parseUploadList(partCount: Int, xml: String): Array<String?> {
        val etagList = arrayOfNulls<String>(partCount)
        for (i in 0 until partCount) {
            etagList[i] = null
        }
        try {
            val parser = Xml.newPullParser()
            parser.setInput(StringReader(xml))
            var eventType =
                parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG &&
                    parser.name == "Part"
                ) {
                    val (partNumber, eTag) = parsePart(parser)
                    // A number outside 1..partCount or an empty ETag aborts the whole listing
                    // instead of being skipped.
                    if (partNumber < 1 || partCount < partNumber || eTag.length <= 0)
                        throw IOException("parse upload list error")
                    etagList[partNumber - 1] = eTag
                }
                // After parsePart returns, the parser sits on the Part end tag, so this advances
                // past it.
                eventType = parser.next()
            }
        } catch (e: XmlPullParserException) {
            throw IOException("parse upload list error")
        }
        return etagList
    }

    /**
     * Sends a signed GET for the parts already stored under uploadId. It returns their ETags
     * indexed by part number minus one. Failures throw IOException.
     */
    fun listParts(
        ticket: TmpCosSecretInfo,
        cosPath: String,
        uploadId: String,
        partCount: Int
    ): Array<String?> {
        logInfo("list multipart upload")

        val param = TreeMap<String, String>()
        val header = TreeMap<String, String>()
        // The uploadId is appended raw to the URL, while the signed copy in the map is
        // URL-encoded.
        val url = "$cosPath?uploadId=$uploadId"
        putParam("uploadId", uploadId, param)

        val request = HttpRequestBuilder()
        request.url(url)

        // Only the path of cosPath is signed; a cosPath without a host or path is rejected before
        // any request is built.
        val uri = Uri.parse(cosPath)
        val host: String? = uri.host
        if (host == null) {
            throw IOException("Invalid url $cosPath")
        }
        val path: String? = uri.path
        if (path == null) {
            throw IOException("Invalid url $cosPath")
        }

        putHeader("Host", host, null, header)
        putHeader("Content-Type", "application/zip", request, header)

        request.addHeader(
            "Authorization", signRequest(
                "get", path, param, header, ticket
            )
        )

        // add security token header
        if (!ticket.securityToken.isNullOrEmpty()) {
            request.addHeader(
                "x-cos-security-token", ticket.securityToken!!
            )
        }

        request.method("GET", null)

        val httpClientBuilder = HttpClientBuilder()
        httpClientBuilder.interceptors().add(RetryInterceptor(3))

        val response =
            execute(httpClientBuilder, request.build())

        // The response is closed by use even when parsing throws. A non-2xx status or an empty
        // body is reported with the code and body text.
        response.use { rsp: HttpResponse? ->
            val code = rsp!!.code
            val rspStr: String? =
                rsp.body?.use { reponseBody: HttpResponseBody? -> reponseBody!!.string() }

            if (!rsp.isSuccessful || rspStr.isNullOrEmpty()) {
                throw IOException(
                    "list multipart error code=" + code + " rsp=" + rspStr
                )
            }

            val etagList2 =
                parseUploadList(partCount, rspStr)
            return etagList2
        }
    }

    /**
     * Posts an XML document that lists each ETag with its part number, in the form
     * <CompleteMultipartUpload><Part><PartNumber>n</PartNumber><ETag>…</ETag></Part>…</CompleteMultipartUpload>.
     * Success returns normally and any other status throws.
     */
    fun completeMultipartUpload(
        ticket: TmpCosSecretInfo,
        cosPath: String,
        uploadId: String,
        etagList: Array<String?>
    ) {
        logInfo("complete multipart upload of $cosPath")

        val param = TreeMap<String, String>()
        val header = TreeMap<String, String>()
        val url = "$cosPath?uploadId=$uploadId"
        putParam("uploadId", uploadId, param)

        val request = HttpRequestBuilder()
        request.url(url)

        val uri = Uri.parse(cosPath)
        val host: String? = uri.host
        if (host == null) {
            throw IOException("Invalid url $cosPath")
        }
        val path: String? = uri.path
        if (path == null) {
            throw IOException("Invalid url $cosPath")
        }

        putHeader("Host", host, null, header)
        putHeader("Content-Type", "application/xml", request, header)

        var xml: String
        StringWriter().use { writer ->
            val xmlSerializer = Xml.newSerializer()
            xmlSerializer.setOutput(writer)
            xmlSerializer.startDocument("utf-8", null)
            xmlSerializer.startTag(null, "CompleteMultipartUpload")

            // Part numbers come from array position, so etagList must be ordered by part with
            // index 0 holding part 1.
            etagList.forEachIndexed { index: Int, eTag: String? ->
                xmlSerializer.startTag(null, "Part")

                xmlSerializer.startTag(null, "PartNumber")
                xmlSerializer.text((index + 1).toString())
                xmlSerializer.endTag(null, "PartNumber")

                xmlSerializer.startTag(null, "ETag")
                xmlSerializer.text(eTag)
                xmlSerializer.endTag(null, "ETag")

                xmlSerializer.endTag(null, "Part")
            }

            xmlSerializer.endTag(null, "CompleteMultipartUpload")
            xmlSerializer.endDocument()
            writer.flush()
            xml = writer.toString()
        }

        // Content-Length and Content-MD5 are computed from the final XML text and added to the
        // header map before signRequest runs, so both are covered by the signature.
        putHeader("Content-Length", xml.length.toString(), request, header)

        var md5 = CryptoUtil.md5(xml)
        putHeader(
            "Content-MD5",
            Base64.encodeToString(md5, Base64.NO_WRAP),
            request,
            header
        )

        request.addHeader(
            "Authorization", signRequest(
                "post", path, param, header, ticket
            )
        )

        // add security token header
        if (!ticket.securityToken.isNullOrEmpty()) {
            request.addHeader(
                "x-cos-security-token", ticket.securityToken!!
            )
        }

        // The body is created with a null media type; the Content-Type sent is the application/xml
        // header added earlier.
        request.post(
            HttpRequestBody.create(
                null, xml
            )
        )

        val httpClientBuilder = HttpClientBuilder()
        httpClientBuilder.interceptors().add(RetryInterceptor(3))

        val response =
            execute(httpClientBuilder, request.build())

        // Any 2xx status counts as completion; the body is read only to build the error message.
        response.use { rsp: HttpResponse? ->
            rsp!!
            if (rsp.isSuccessful) {
                logInfo("upload multipart finish")
                return
            }

            val code = rsp.code
            val rspStr: String? =
                rsp.body?.use { reponseBody: HttpResponseBody? -> reponseBody!!.string() }

            throw IOException(
                "complete multipart error code=" + code + " rsp=" + rspStr
            )
        }
    }

    /**
     * PUTs one part and returns the ETag header the server assigns. partId is used as given both
     * in the URL and, encoded, in the signed parameters.
     */
    fun uploadPart(
        ticket: TmpCosSecretInfo, cosPath: String,
        uploadId: String, partId: String, data: ByteArray
    ): String {
        logInfo("upload part $partId of $cosPath")

        val startTime = SystemClock.elapsedRealtime()
        val param = TreeMap<String, String>()
        val header = TreeMap<String, String>()
        val url = "$cosPath?partNumber=$partId&uploadId=$uploadId"
        putParam("partNumber", partId, param)
        putParam("uploadId", uploadId, param)

        val request = HttpRequestBuilder()
        request.url(url)

        val uri = Uri.parse(cosPath)
        val host: String? = uri.host
        if (host == null) {
            throw IOException("Invalid url $cosPath")
        }
        val path: String? = uri.path
        if (path == null) {
            throw IOException("Invalid url $cosPath")
        }

        putHeader("Host", host, null, header)
        putHeader("Content-Type", "application/zip", request, header)
        // Content-Length is the raw byte count, for example "1048576" for a 1 MiB part. It and the
        // Base64 MD5 of data are signed along with the other headers.
        putHeader("Content-Length", data.size.toString(), request, header)

        var md5 = CryptoUtil.digest("MD5", data)
        putHeader(
            "Content-MD5",
            Base64.encodeToString(md5, Base64.NO_WRAP),
            request,
            header
        )
        request.addHeader(
            "Authorization", signRequest(
                "put", path, param, header, ticket
            )
        )

        // add security token header
        if (!ticket.securityToken.isNullOrEmpty()) {
            request.addHeader(
                "x-cos-security-token", ticket.securityToken!!
            )
        }

        val body = HttpRequestBody.create(
            null, data
        )
        request.method("PUT", body)

        // Part uploads get explicit timeouts of 30 seconds to connect and 60 seconds each to read
        // and write, unlike the list and complete calls, which use the builder defaults.
        val httpClientBuilder = HttpClientBuilder().apply {
            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(60, TimeUnit.SECONDS)
            writeTimeout(60, TimeUnit.SECONDS)

            interceptors().add(RetryInterceptor(3))
        }

        val httpClient =
            httpClientBuilder.let { Logger2.buildClient(it) }

        val call =
            HttpCallImpl(
                httpClient,
                request.build(),
                false
            )

        val response = call.execute()

        response.use { rsp: HttpResponse? ->
            rsp!!

            // A successful status without an ETag header still falls through to the IOException,
            // because the caller needs the ETag to complete the upload.
            if (rsp.isSuccessful) {
                val eTag = rsp.headers.get("ETag")
                if (!eTag.isNullOrEmpty()) {
                    logInfo(
                        "upload part finish $partId cost ${SystemClock.elapsedRealtime() - startTime}ms"
                    )
                    return eTag
                }
            }

            val code = rsp.code
            val rspStr: String? =
                rsp.body?.use { reponseBody: HttpResponseBody? -> reponseBody!!.string() }

            throw IOException("upload part error code=" + code + " rsp=" + rspStr)
        }
    }

    /**
     * Builds a client through Logger2 from the given builder and runs the request synchronously on
     * the calling thread.
     */
    private fun execute(
        builder: HttpClientBuilder,
        request: HttpRequest
    ): HttpResponse {
        val httpClient: HttpClient2 = Logger2.buildClient(builder)
        val call = HttpCallImpl(httpClient, request, false)
        return call.execute()
    }
}
