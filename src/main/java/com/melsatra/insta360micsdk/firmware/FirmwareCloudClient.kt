/*
 * Asks a cloud endpoint for the newest firmware of a device and downloads the package it names.
 * queryLatestFirmware checks the secret, encrypts the serial number and current time under it with
 * a fresh IV, posts that as JSON, and passes the status and body text to parseQueryResponse, which
 * returns a FirmwareInfo or throws a FirmwareQueryException. downloadPackage streams the returned
 * URL into a file as a Flow of progress and checks the MD5 the query reported. Both calls share
 * one HttpClient built with the class's Json settings, and close releases that client.
 */
package com.melsatra.insta360micsdk.firmware

import com.melsatra.insta360micsdk.AccessoryException
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.android.Android
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.HttpTimeoutConfig
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.prepareGet
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsChannel
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readAvailable
import java.io.File
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.Dispatchers
import java.security.MessageDigest
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import okio.ByteString.Companion.toByteString

/**
 * Owns one HttpClient for its whole lifetime, so the caller that creates an instance should call
 * close when done with it.
 */
internal class FirmwareCloudClient {
    /**
     * Unknown keys and loosely formatted JSON don't fail parsing. This is declared above
     * httpClient because the client's setup reads it while the client is being constructed.
     */
    private val json: Json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    private val httpClient: HttpClient =
        HttpClient(Android) {
            configureHttpClient()
        }

    @OptIn(ExperimentalTime::class)
    suspend fun queryLatestFirmware(
        sn: String,
        secret: String,
        region: FirmwareApiRegion
    ): FirmwareInfo {
        // The secret is checked before any network call. Its UTF-8 length counts, not its
        // character count: 16 ASCII characters give 16 bytes and pass, and 8 'é' characters also
        // give 16 bytes and pass, while 20 ASCII characters fail.
        val secretBytes = secretKeyBytesOrNull(secret)
            ?: throw FirmwareQueryException(
                FirmwareQueryException.MALFORMED_SECRET,
                "secret must be 16/24/32 bytes in UTF-8"
            )
        val timestamp = Clock.System.now().epochSeconds
        // A new IV per call means the same serial number and second still produce different
        // ciphertext.
        val iv = secureRandomBytes(IV_SIZE)
        val bizData = encryptCredentialPayload(sn, timestamp, secretBytes, iv)
        // Only transport failures are wrapped; response validation errors propagate unchanged.
        val (httpStatusCode, responseText) = try {
            val requestBody = QueryRequestBody(
                appid = sn,
                timestmp = timestamp,
                encrypt = bizData
            )
            // baseUrl lets a system property replace the region's host.
            val response = httpClient.post(baseUrl(region) + QUERY_PATH) {
                contentType(ContentType.Application.Json)
                header(HEADER_ACCEPT_LANGUAGE, ACCEPT_LANGUAGE)
                header(HEADER_LANGUAGE, LANGUAGE)
                setBody(requestBody)
            }
            // The body is read inside the try block, so a failure while reading it also becomes
            // NETWORK_ERROR.
            response.status.value to response.bodyAsText()
        } catch (e: CancellationException) {
            // Cancellation passes through unchanged so the coroutine stops normally instead of
            // reporting a network error.
            throw e
        } catch (e: Throwable) {
            throw FirmwareQueryException(
                code = AccessoryException.NETWORK_ERROR,
                message = e.describeForUser(),
                cause = e
            )
        }
        return parseQueryResponse(
            httpStatusCode = httpStatusCode,
            responseText = responseText
        )
    }

    /**
     * The flow is cold: nothing is fetched until it is collected, and each collection downloads
     * again and overwrites destinationPath.
     */
    internal fun downloadPackage(
        downloadUrl: String,
        expectedMd5: String,
        destinationPath: String
    ): Flow<FirmwareDownloadProgress> = flow {
        // A blank checksum is rejected before the request and outside the handlers below, so it
        // reaches the collector unchanged and no file is touched.
        if (expectedMd5.isBlank()) {
            throw FirmwareDownloadException(
                FirmwareDownloadException.UNKNOWN,
                "Failed to initialise download"
            )
        }
        try {
            var totalBytes: Long = 0L
            try {
                // prepareGet with execute keeps the response open only inside the block, so the
                // body is streamed rather than held in memory.
                httpClient.prepareGet(downloadUrl).execute { response ->
                if (response.status.value !in HTTP_SUCCESS_RANGE) {
                    throw FirmwareDownloadException(
                        FirmwareDownloadException.HTTP_ERROR,
                        "HTTP ${response.status.value}",
                        statusCode = response.status.value
                    )
                }

                // A missing or unparsable Content-Length becomes -1, which appears as a null
                // totalBytes in every progress value.
                totalBytes = response.headers[HttpHeaders.ContentLength]?.toLongOrNull() ?: -1L
                val channel = response.bodyAsChannel()
                val buffer = ByteArray(DOWNLOAD_BUFFER_SIZE)
                var written = 0L
                val digest = MessageDigest.getInstance("MD5")

                // outputStream truncates any existing file at destinationPath.
                File(destinationPath).outputStream().use { output ->
                    while (true) {
                        // Cancellation is checked once per chunk, so a cancelled collector stops
                        // at the next read.
                        currentCoroutineContext().ensureActive()
                        // Each read returns at most DOWNLOAD_BUFFER_SIZE bytes, and -1 ends the
                        // loop.
                        val read = readChunk(channel, buffer)
                        if (read == -1) {
                            break
                        }
                        output.write(buffer, 0, read)
                        digest.update(buffer, 0, read)
                        written += read.toLong()
                        // Progress is cumulative. If every read fills the buffer, a 150000-byte
                        // body emits 65536, 131072 and 150000.
                        emit(
                            FirmwareDownloadProgress(
                                downloadedBytes = written,
                                totalBytes = totalBytes.takeIf { it >= 0L }
                            )
                        )
                    }
                }

                // The digest becomes 32 lowercase hex characters, and the comparison ignores case,
                // so an uppercase expected value also matches.
                val calculatedMd5 = digest.digest().joinToString("") { "%02x".format(it) }
                if (!calculatedMd5.equals(expectedMd5, ignoreCase = true)) {
                    // The mismatched file is removed so a corrupt package is never left at
                    // destinationPath.
                    File(destinationPath).delete()
                    throw FirmwareDownloadException(
                        FirmwareDownloadException.CHECKSUM_MISMATCH,
                        "MD5 mismatch: expected $expectedMd5, calculated $calculatedMd5"
                    )
                }
                }
            } catch (e: FirmwareDownloadException) {
                // It is rethrown without deleting anything because the HTTP error happens before
                // the file exists and the checksum failure has already deleted it.
                throw e
            } catch (e: CancellationException) {
                // Cancellation is rethrown before the generic handler so a cancelled download
                // removes its partial file but is not reported as a Failed emission.
                File(destinationPath).delete()
                throw e
            } catch (e: Throwable) {
                // Any other failure, such as an I/O error mid-stream, removes the partial file and
                // then reaches the outer handler.
                File(destinationPath).delete()
                throw e
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: FirmwareDownloadException) {
            throw e
        } catch (e: Throwable) {
            // Only failures that are neither cancellation nor FirmwareDownloadException are
            // wrapped here, as HTTP_ERROR with the original as cause.
            throw FirmwareDownloadException(
                FirmwareDownloadException.HTTP_ERROR,
                e.describeForUser(),
                cause = e
            )
        }
    }.flowOn(firmwareIoDispatcher)

    fun close(): Unit {
        httpClient.close()
    }

    /**
     * Checks run in a fixed order: HTTP status, JSON parse, server code, first firmware entry,
     * then required fields. The first failing check decides the exception.
     */
    fun parseQueryResponse(
        httpStatusCode: Int,
        responseText: String
    ): FirmwareInfo {
        // A non-2xx status fails before the body is parsed, with the same NETWORK_ERROR code as a
        // transport failure.
        if (httpStatusCode !in HTTP_SUCCESS_RANGE) {
            throw FirmwareQueryException(
                code = AccessoryException.NETWORK_ERROR,
                message = "HTTP $httpStatusCode"
            )
        }

        val parsed = try {
            json.decodeFromString(QueryResponseBody.serializer(), responseText)
        } catch (e: SerializationException) {
            // UNKNOWN_CODE_NO_SERVER_CODE marks an UNKNOWN error that carries no server code,
            // unlike the server-error branch below.
            throw FirmwareQueryException(
                code = FirmwareQueryException.UNKNOWN,
                message = "Response body could not be parsed",
                UNKNOWN_CODE_NO_SERVER_CODE
            )
        }

        val serverCode = parsed.code
        // A response without a code field counts as success.
        if (serverCode != null && serverCode != SERVER_CODE_SUCCESS) {
            // message is preferred over msg, and a generated text is used only when both are null.
            val message =
                parsed.message ?: parsed.msg ?: "Cloud API returned error code $serverCode"
            throw when (serverCode) {
                SERVER_CODE_INVALID_REQUEST ->
                    FirmwareQueryException(FirmwareQueryException.INVALID_REQUEST, message)

                SERVER_CODE_ENCRYPT_EXPIRED ->
                    FirmwareQueryException(FirmwareQueryException.ENCRYPT_EXPIRED, message)

                else ->
                    FirmwareQueryException(
                        FirmwareQueryException.UNKNOWN,
                        message,
                        serverCode
                    )
            }
        }

        // Only the first firmware entry is used. A null data object, a null list and an empty list
        // all fail the same way.
        val firmware = parsed.data?.firmwares?.firstOrNull()
        if (firmware == null) {
            throw FirmwareQueryException(
                FirmwareQueryException.UNKNOWN,
                "Response has no firmware entry",
                UNKNOWN_CODE_NO_SERVER_CODE
            )
        }

        val version = firmware.version
        val downloadUrl = firmware.downloadUrl
        val fileMd5 = firmware.fileMd5
        // Blank values count as missing, so an empty download URL never reaches downloadPackage.
        if (version == null || version.isBlank() || downloadUrl == null || downloadUrl.isBlank() || fileMd5 == null || fileMd5.isBlank()) {
            throw FirmwareQueryException(
                code = FirmwareQueryException.UNKNOWN,
                message = "Response is missing required fields (version/downloadUrl/fileMd5)",
                UNKNOWN_CODE_NO_SERVER_CODE
            )
        }

        // The optional fields fall back to an empty string and 0.
        return FirmwareInfo(
            version = version,
            releaseNotes = firmware.firmwareContent.orEmpty(),
            downloadUrl = downloadUrl,
            fileMd5 = fileMd5,
            updateTime = firmware.updateTime ?: 0L
        )
    }

    internal companion object {
        const val BASE_URL_DOMESTIC = "https://openapi-c.insta360.com"
        const val BASE_URL_GLOBAL = "https://openapi-g.insta360.com"
        const val QUERY_PATH = "/app/appDownload/openapi/getApp"
        const val HEADER_LANGUAGE = "X-Language"
        const val HEADER_ACCEPT_LANGUAGE = "Accept-Language"
        const val LANGUAGE = "zh_CN"
        const val ACCEPT_LANGUAGE = "zh-CN"
        const val SERVER_CODE_SUCCESS = 0
        const val SERVER_CODE_INVALID_REQUEST = 2
        const val SERVER_CODE_ENCRYPT_EXPIRED = 16005
        const val IV_SIZE = 16
        const val CONNECT_TIMEOUT_MS = 30_000L
        const val SOCKET_TIMEOUT_MS = 30_000L
        const val DOWNLOAD_BUFFER_SIZE = 64 * 1024
        const val TEMP_SUFFIX = ".part-"
        const val UNKNOWN_CODE_NO_SERVER_CODE = -1
        /**
         * The range is inclusive, so 200 and 299 both count as success.
         */
        val HTTP_SUCCESS_RANGE = 200..299

        /** A run or a test points the client at its own server with this system property. */
        const val BASE_URL_PROPERTY = "insta360.firmware.baseUrl"

        // The client, timeout and JSON settings as plain functions (SwitchLambda kind 17, NullableReply
        // kinds 25 and 26).
        @JvmStatic
        fun `httpClient$lambda$0$0`(client: FirmwareCloudClient, config: HttpClientConfig<*>): Unit =
            with(client) { config.configureHttpClient() }

        /**
         * Sets both timeouts on the given config to the same 30-second constants used by
         * configureTimeouts.
         */
        @JvmStatic
        fun `httpClient$lambda$0$1`(config: app.http.client.TimeoutConfig) {
            config.connectTimeoutMs = CONNECT_TIMEOUT_MS
            config.socketTimeoutMs = SOCKET_TIMEOUT_MS
        }

        /**
         * Applies the same two settings as the json property.
         */
        @JvmStatic
        fun `json$lambda$0`(builder: kotlinx.serialization.json.JsonBuilder) {
            builder.ignoreUnknownKeys = true
            builder.isLenient = true
        }

        /**
         * When the system property is set, it wins for every region. For example, with it set,
         * Domestic and Global both query that host.
         */
        fun baseUrl(region: FirmwareApiRegion): String = System.getProperty(BASE_URL_PROPERTY) ?: when (region) {
            FirmwareApiRegion.Domestic -> BASE_URL_DOMESTIC
            FirmwareApiRegion.Global -> BASE_URL_GLOBAL
        }
    }

    /**
     * ContentNegotiation lets setBody serialize QueryRequestBody as JSON, and HttpTimeout bounds
     * connecting and idle socket time.
     */
    private fun HttpClientConfig<*>.configureHttpClient() {
        install(ContentNegotiation) {
            configureContentNegotiation()
        }
        install(HttpTimeout) {
            configureTimeouts()
        }
    }

    private fun ContentNegotiationConfig.configureContentNegotiation() {
        // Requests are encoded with the same Json instance used to parse responses.
        json(json)
    }

    private fun HttpTimeoutConfig.configureTimeouts() {
        // Both limits are 30,000 ms.
        connectTimeoutMillis = CONNECT_TIMEOUT_MS
        socketTimeoutMillis = SOCKET_TIMEOUT_MS
    }

    private suspend fun requestDownload(downloadUrl: String): HttpResponse =
        httpClient.get(downloadUrl)

    private suspend fun readChunk(
        channel: ByteReadChannel,
        buffer: ByteArray
    ): Int = channel.readAvailable(buffer, 0, buffer.size)
}

/**
 * Error text for the user: the non-blank message, else the exception class name.
 */
private fun Throwable.describeForUser(): String =
    message?.takeIf { it.isNotBlank() } ?: this::class.simpleName ?: "Network request failed"

/**
 * Runs a network download step, rethrowing cancellation and wrapping other failures in [FirmwareDownloadException].
 */
private suspend fun <T> downloadNetworkStage(block: suspend () -> T): T {
    // Unlike downloadPackage's outer handler, this wraps failures with the NETWORK_ERROR code.
    return try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        throw FirmwareDownloadException(
            AccessoryException.NETWORK_ERROR,
            e.describeForUser(),
            cause = e
        )
    }
}

/**
 * Random token built from 8 secure random bytes.
 */
private fun randomToken(): String = secureRandomBytes(8).toByteString().hex()

/** Downloads run on the IO dispatcher. */
private val firmwareIoDispatcher = Dispatchers.IO

/** [size] bytes from the platform's secure random source. */
private fun secureRandomBytes(size: Int): ByteArray = ByteArray(size).also { SecureRandom().nextBytes(it) }

/** The secret's UTF-8 bytes when they make an AES key (16, 24 or 32 bytes), else null. */
private fun secretKeyBytesOrNull(secret: String): ByteArray? =
    secret.toByteArray(Charsets.UTF_8).takeIf { it.size == 16 || it.size == 24 || it.size == 32 }

/**
 * The query's credential: the serial number and timestamp as JSON, AES/CBC-encrypted with the
 * secret and [iv], sent as Base64 of the IV followed by the cipher text.
 */
private fun encryptCredentialPayload(sn: String, timestamp: Long, key: ByteArray, iv: ByteArray): String {
    // For serial ABC and timestamp 1000, the plaintext is {"sn":"ABC","timestamp":1000}.
    val plain = "{\"sn\":\"$sn\",\"timestamp\":$timestamp}".toByteArray(Charsets.UTF_8)
    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
    cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
    // PKCS5 padding rounds the ciphertext up to whole 16-byte blocks. A 40-byte plaintext gives 48
    // bytes, plus the 16-byte IV makes 64, which encodes to 88 Base64 characters.
    return Base64.getEncoder().encodeToString(iv + cipher.doFinal(plain))
}
