/*
 * Exercises FirmwareCloudClient against a JDK HttpServer on a free loopback port. The client
 * reaches it through the insta360.firmware.baseUrl system property, which start sets and stop
 * clears. One handler records the query's request body and answers with whatever JSON the test put
 * in queryReply, so each test sets queryReply before its first query. The other handler serves the
 * fixed firmware bytes. The cases are a successful query followed by a checked download, a
 * checksum failure that deletes the target, and cloud and secret errors that surface as
 * FirmwareQueryException codes.
 */
package com.melsatra.insta360micsdk.firmware

import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.io.File
import java.net.InetSocketAddress
import java.security.MessageDigest

/** The firmware cloud query and package download against a local server on 127.0.0.1. */
class FirmwareCloudClientTest {
    private lateinit var server: HttpServer
    /**
     * The handler sends these bytes exactly as they stand, so an unset value yields an empty 200
     * reply.
     */
    private var queryReply = ""
    /**
     * Every query overwrites this, so the test can inspect what the client last sent.
     */
    private var queryBody = ""
    /**
     * 200,000 bytes cycling through 0..250, served as the package at /fw.bin.
     */
    private val firmware = ByteArray(200_000) { (it % 251).toByte() }
    /**
     * Lowercase hex MD5 of firmware, 32 characters, used both in the JSON reply and as the
     * expected download checksum.
     */
    private val md5 = MessageDigest.getInstance("MD5").digest(firmware).joinToString("") { "%02x".format(it) }

    @Before
    fun start() {
        // Port 0 lets the OS pick a free port, which the tests read back from server.address.port.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/app/appDownload/openapi/getApp") { ex ->
            queryBody = ex.requestBody.readBytes().decodeToString()
            val bytes = queryReply.toByteArray()
            // The declared length must equal the bytes written, so the reply is encoded once and
            // used for both.
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.createContext("/fw.bin") { ex ->
            ex.sendResponseHeaders(200, firmware.size.toLong())
            ex.responseBody.use { it.write(firmware) }
        }
        server.start()
        // Points the client at this server; stop clears it so later test classes see no leftover
        // override.
        System.setProperty("insta360.firmware.baseUrl", "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun stop() {
        server.stop(0)
        System.clearProperty("insta360.firmware.baseUrl")
    }

    @Test
    fun queryFindsTheLatestFirmwareAndTheDownloadIsChecked() = runBlocking {
        val url = "http://127.0.0.1:${server.address.port}/fw.bin"
        queryReply = """{"code":0,"data":{"firmwares":[{"version":"2.0.1","firmwareContent":"fixes","downloadUrl":"$url","fileMd5":"$md5","updateTime":7}]},"extra":1}"""
        val client = FirmwareCloudClient()
        val info = client.queryLatestFirmware("TRC0123456789", "0123456789abcdef", FirmwareApiRegion.Global)
        // Every JSON field maps onto FirmwareInfo, updateTime 7 included, while the extra
        // top-level field is ignored.
        assertEquals(FirmwareInfo("2.0.1", "fixes", url, md5, 7), info)
        assertTrue(queryBody.contains("\"appid\":\"TRC0123456789\"") && queryBody.contains("\"encrypt\":"))

        val target = File.createTempFile("firmware", ".bin")
        // The expected checksum is passed in uppercase and the download still passes, so the
        // comparison does not depend on hex case.
        val progress = client.downloadPackage(url, md5.uppercase(), target.path).toList()
        assertEquals(firmware.size.toLong(), progress.last().downloadedBytes)
        assertTrue(target.readBytes().contentEquals(firmware))

        // A package whose checksum differs is removed and reported as 6302.
        try {
            // Sixteen "00" pairs form a well-formed 32-character checksum that does not match the
            // served bytes.
            client.downloadPackage(url, "00".repeat(16), target.path).toList()
            throw AssertionError("a bad package passed")
        } catch (e: FirmwareDownloadException) {
            assertEquals(FirmwareDownloadException.CHECKSUM_MISMATCH, e.code)
        }
        // The failed check removes the file that the earlier successful download had written.
        assertFalse(target.exists())
        client.close()
    }

    @Test
    fun cloudErrorsAndBadSecretsBecomeQueryExceptions() = runBlocking {
        val client = FirmwareCloudClient()
        queryReply = """{"code":2,"msg":"bad request"}"""
        try {
            client.queryLatestFirmware("TRC0123456789", "0123456789abcdef", FirmwareApiRegion.Domestic)
            throw AssertionError("no error")
        } catch (e: FirmwareQueryException) {
            // Cloud code 2 arrives as code 6201, and the cloud's msg becomes the exception
            // message.
            assertEquals(6201, e.code)
            assertEquals("bad request", e.message)
        }
        try {
            // A five-character secret is rejected with code 6202, which differs from the code for
            // cloud errors.
            client.queryLatestFirmware("TRC0123456789", "short", FirmwareApiRegion.Domestic)
            throw AssertionError("no error")
        } catch (e: FirmwareQueryException) {
            assertEquals(6202, e.code)
        }
        client.close()
    }
}
