package com.melsatra.insta360micsdk.firmware

import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import server.FirmwareServer
import server.TestData
import java.io.File
import java.security.MessageDigest

/** The firmware cloud query and package download against the firmware server stand-in on 127.0.0.1. */
class FirmwareCloudClientTest {
    private lateinit var server: FirmwareServer
    private val firmware = ByteArray(200_000) { (it % 251).toByte() }
    private val md5 = MessageDigest.getInstance("MD5").digest(firmware).joinToString("") { "%02x".format(it) }

    @Before
    fun start() {
        val data = TestData.folder("firmware/fw.bin", firmware, "firmware/devices.json",
            """{"TRC0123456789": {"secret": "0123456789abcdef", "version": "2.0.1", "notes": "fixes", "updateTime": 7, "file": "fw.bin"}}""")
        server = FirmwareServer(data, TestData.out(data))
        System.setProperty("insta360.firmware.baseUrl", server.url())
    }

    @After
    fun stop() {
        server.close()
        System.clearProperty("insta360.firmware.baseUrl")
    }

    @Test
    fun queryFindsTheLatestFirmwareAndTheDownloadIsChecked() = runBlocking {
        val url = server.url() + "/firmware/fw.bin"
        val client = FirmwareCloudClient()
        val info = client.queryLatestFirmware("TRC0123456789", "0123456789abcdef", FirmwareApiRegion.Global)
        assertEquals(FirmwareInfo("2.0.1", "fixes", url, md5, 7), info)

        val target = File.createTempFile("firmware", ".bin")
        val progress = client.downloadPackage(url, md5.uppercase(), target.path).toList()
        assertEquals(firmware.size.toLong(), progress.last().downloadedBytes)
        assertTrue(target.readBytes().contentEquals(firmware))

        // A package whose checksum differs is removed and reported as 6302.
        try {
            client.downloadPackage(url, "00".repeat(16), target.path).toList()
            throw AssertionError("a bad package passed")
        } catch (e: FirmwareDownloadException) {
            assertEquals(FirmwareDownloadException.CHECKSUM_MISMATCH, e.code)
        }
        assertFalse(target.exists())
        client.close()
    }

    @Test
    fun cloudErrorsAndBadSecretsBecomeQueryExceptions() = runBlocking {
        val client = FirmwareCloudClient()
        try {
            // a credential sealed with another secret does not open on the server
            client.queryLatestFirmware("TRC0123456789", "fedcba9876543210", FirmwareApiRegion.Domestic)
            throw AssertionError("no error")
        } catch (e: FirmwareQueryException) {
            assertEquals(6201, e.code)
            assertEquals("bad request", e.message)
        }
        try {
            client.queryLatestFirmware("TRC0123456789", "short", FirmwareApiRegion.Domestic)
            throw AssertionError("no error")
        } catch (e: FirmwareQueryException) {
            assertEquals(6202, e.code)
        }
        client.close()
    }
}
