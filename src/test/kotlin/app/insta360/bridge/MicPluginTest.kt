package app.insta360.bridge

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.media.MediaFormat
import android.provider.Settings
import com.clj.fastble.device.StandInMicrophone
import com.melsatra.insta360micsdk.internal.ByteOrder2
import com.melsatra.insta360micsdk.internal.ByteReader
import com.melsatra.insta360micsdk.internal.Crc16Calculator
import com.melsatra.insta360micsdk.internal.MeetingFileItem
import com.melsatra.insta360micsdk.internal.MicRadio
import com.melsatra.insta360micsdk.internal.SessionClientFactory
import com.sun.net.httpserver.HttpServer
import com.tencent.callenia.app.DartDriver
import com.tencent.callenia.app.MainActivity
import java.io.File
import java.net.InetSocketAddress
import java.security.MessageDigest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaCodec

/**
 * insta360_mic_plugin as Dart reaches it: MicPlugin registered by MainActivity's engine, the SDK
 * talking to the stand-in microphone behind Robolectric's Bluetooth shadows.
 */
@RunWith(RobolectricTestRunner::class)
class MicPluginTest {
    private val ch = "insta360_mic_plugin/methods"
    private lateinit var radio: MicRadio
    private lateinit var activity: MainActivity
    private lateinit var dart: DartDriver

    @Before
    fun start() {
        radio = MicRadio().install(RuntimeEnvironment.getApplication())
        SessionClientFactory.getInstance().isInitialized = false
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        dart = DartDriver(activity.flutterEngine)
    }

    @After
    fun stop() {
        // The SDK's BLE teardown runs after release returns: it is let finish before the next test.
        dart.call(ch, "stopScan", null)
        await(dart.call(ch, "disconnect", null))
        dart.call(ch, "release", null)
        idle(500)
        // The app-wide scanner and BLE client outlive the test: the scanner's pending timeout is
        // dropped, and the client sets up the next test's Bluetooth adapter again.
        ble.scan.BleScanner.manager.stopLeScan()
        idle(50)
        SessionClientFactory.getInstance().isInitialized = false
        // The push plugin's channel list is app-wide: this test's engine is gone once it ends.
        app.notify.CalleniaPushPlugin.channels.clear()
    }

    private fun idle(ms: Int) {
        repeat(ms / 10) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun await(reply: DartDriver.Reply, what: String = "the reply"): DartDriver.Reply {
        val end = System.currentTimeMillis() + 60_000
        while (!reply.replied) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            idle(10)
        }
        return reply
    }

    private fun call(method: String, args: Any? = null) = await(dart.call(ch, method, args), method)

    private fun ok(method: String, args: Any? = null): Any? {
        val reply = call(method, args)
        assertTrue("$method: $reply", !reply.isError && !reply.notImplemented)
        return reply.value
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            idle(10)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun snapshot() = ok("getSnapshot") as Map<String, Any?>

    private fun initialize(userId: String = "user-1") = ok("initialize", mapOf("authId" to "auth-1", "userId" to userId))

    /** Binds the connected microphone to user-1 under bind-9 (MicPlugin's bind). */
    private fun bind() {
        assertEquals("invalid_argument", call("bind", mapOf("bindId" to "")).errorCode)
        ok("bind", mapOf("bindId" to "bind-9"))
        assertEquals(snapshot().toString(), "connectionCompleted", snapshot()["phase"])
        assertEquals(1, radio.mic.bindStatus)
    }

    @Test
    fun lifeCycleInitializeSnapshotRelease() {
        assertEquals("invalid_argument", call("initialize", mapOf("authId" to " ", "userId" to "u")).errorCode)
        assertEquals("sdk_unavailable", call("getSnapshot").errorCode)
        initialize()
        val snap = snapshot()
        assertEquals("idle", snap["phase"])
        assertEquals(false, snap["isScanning"])
        ok("release")
        assertEquals("sdk_unavailable", call("getSnapshot").errorCode)
    }

    @Test
    fun permissionStatusRequestAndSettings() {
        initialize()
        @Suppress("UNCHECKED_CAST")
        assertEquals(true, (ok("getPermissionStatus") as Map<String, Any?>)["granted"])

        val app = shadowOf(RuntimeEnvironment.getApplication())
        app.denyPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        assertEquals("permission_required", call("startScan").errorCode)
        val request = dart.call(ch, "requestPermissions", null)
        idle(50)
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(47360, asked.requestCode)
        assertEquals(listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT), asked.requestedPermissions.toList())
        app.grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        activity.onRequestPermissionsResult(47360, asked.requestedPermissions, intArrayOf(0, 0))
        @Suppress("UNCHECKED_CAST")
        assertEquals(true, (await(request).value as Map<String, Any?>)["granted"])

        ok("openBluetoothSettings")
        ok("openAppSettings")
        val started = generateSequence { app.nextStartedActivity }.toList()
        assertTrue(started.toString(), started.any { it.component?.className?.endsWith("BleEnableActivity") == true })
        assertTrue(started.toString(), started.any { it.action == Settings.ACTION_APPLICATION_DETAILS_SETTINGS })
    }

    /**
     * One BLE session: scan and match
     * (job 3), connect and bind (4), bind info (5), battery and storage notifications (6), real-time
     * audio packets (9), recording control (7), the recording-file list, offline download and delete
     * (8), then unbind and disconnect (5).
     */
    @Test
    fun aSessionWithTheMicrophoneFromScanToUnbind() {
        radio.mic.deviceType = "TX-Mic"
        initialize()
        dart.listen("insta360_mic_plugin/device_events", null)
        ok("startScan")
        waitFor("the microphone in the scan") { radio.advertise(); (snapshot()["devices"] as List<*>).isNotEmpty() }
        idle(50)
        assertTrue(dart.events("insta360_mic_plugin/device_events").any { ((it as? Map<*, *>)?.get("devices") as? List<*>)?.isNotEmpty() == true })
        assertEquals(radio.mic.address, ((snapshot()["devices"] as List<*>).single() as Map<*, *>)["id"])
        assertEquals(emptyList<String>(),
            ok("matchingSerialNumbers", mapOf("deviceId" to radio.mic.address, "serialNumbers" to listOf("TRC9999999999"))))
        assertEquals("invalid_argument", call("matchingSerialNumbers", mapOf("deviceId" to radio.mic.address, "serialNumbers" to listOf(" "))).errorCode)

        radio.mic.batteryLevel = 77
        radio.mic.charging = true
        ok("connect", mapOf("deviceId" to radio.mic.address))
        assertEquals("bleConnected", snapshot()["phase"])
        bind()
        assertEquals(radio.mic.serialNumber, (snapshot()["deviceInfo"] as Map<*, *>)["serialNumber"])
        // the device's own battery (query 4101) and recording state, before any recording mode is set
        waitFor("the battery in the snapshot") { (snapshot()["deviceInfo"] as Map<*, *>).let { it["batteryLevel"] == 77 && it["charging"] == true } }
        assertEquals(mapOf("isPaused" to false, "isRecording" to false), (ok("queryRecordingStatus") as Map<*, *>) - "recordedSeconds")

        @Suppress("UNCHECKED_CAST")
        val info = ok("queryBindInfo") as Map<String, Any?>
        assertEquals("bind-9", info["bindId"])
        assertEquals("bound", info["bindStatus"])

        // Device info stream (job 6): the microphone's battery and storage notifications reach device_events.
        val mic = radio.mic
        mic.pushNotify(8202, StandInMicrophone.fixed(mic.deviceType, 16) + StandInMicrophone.fixed(mic.serialNumber, 16) + byteArrayOf(77, 0, 1))
        mic.pushNotify(8203, StandInMicrophone.fixed(mic.deviceType, 16) + StandInMicrophone.fixed(mic.serialNumber, 16) +
            StandInMicrophone.le32(1024) + StandInMicrophone.le32(4096) + StandInMicrophone.le32(3600) + StandInMicrophone.le32(0) + StandInMicrophone.le32(7200))
        fun deviceInfo(event: Any?) = (event as? Map<*, *>)?.get("deviceInfo") as? Map<*, *>
        waitFor("battery and storage on device_events") {
            val infos = dart.events("insta360_mic_plugin/device_events").mapNotNull { deviceInfo(it) }
            infos.any { it["batteryLevel"] == 77 } && infos.any { it["freeBytes"] == 1024L * 1048576L && it["totalBytes"] == 4096L * 1048576L }
        }

        // Real-time audio (job 9): RTS START, then the device's data frames come out as packets with their level.
        // Robolectric has no Opus decoder: a pass-through one hands the packet back as 16-bit PCM.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_OPUS, ShadowMediaCodec.CodecConfig(4096, 4096) { input, output -> output.put(input) })
        dart.listen("insta360_mic_plugin/realtime_audio_events", null)
        ok("startRealtimeAudio")
        waitFor("RTS START") { mic.requests.any { it.cmd == 4144 } }
        waitFor("the audio packet") {
            // resent until the receive loop, which starts after the START reply, has it (a resent seq counts once)
            mic.pushNotify(54, StandInMicrophone.le32(5) + byteArrayOf(0, 4) + byteArrayOf(0, 0, 0, 0, 9, 8, 7, 6))
            dart.events("insta360_mic_plugin/realtime_audio_events").any {
                val e = it as? Map<*, *>
                e?.get("type") == "packet" && e["sequence"] == 5 && (e["data"] as? ByteArray)?.toList() == listOf<Byte>(9, 8, 7, 6) &&
                    (e["level"] as? Double ?: 0.0) > 0.0
            }
        }
        ok("stopRealtimeAudio")

        val keepRecordMode = radio.mic.responders.getValue(4117)
        // The take is Ogg Opus, recorded as it goes: a page (granule 48000 = 1 s) with a 300-byte packet (segments 255 + 45)
        // in the first two blocks, then a page (granule 96000) with a 342-byte packet (255 + 87).
        val live = ByteArray(700) { (it * 5 + 1).toByte() }
        fun page(at: Int, granule: Long, segments: List<Int>) {
            "OggS".toByteArray().copyInto(live, at)
            live[at + 4] = 0
            java.nio.ByteBuffer.wrap(live, at + 6, 8).order(java.nio.ByteOrder.LITTLE_ENDIAN).putLong(granule)
            live[at + 26] = segments.size.toByte()
            segments.forEachIndexed { i, length -> live[at + 27 + i] = length.toByte() }
        }
        page(0, 48_000, listOf(255, 45))
        page(329, 96_000, listOf(255, 87))
        radio.mic.liveBlockGapMs = 300
        radio.mic.serveRecording("REC_0003.ogg", 100, 1_700_000_200, live, 256, Crc16Calculator().also { Crc16Calculator.update(it, live) }.crc)
        ok("startRecording")
        // running state bytes at offset 5 of the record mode, after the device count, type and SN
        assertEquals(listOf<Byte>(1, 0), radio.mic.requests.last { it.cmd == 4117 }.body.copyOfRange(40, 42).toList())
        // No recording-started report from the device yet: stopping is refused.
        assertEquals("7108", call("stopRecording").errorCode)
        radio.mic.responders[4117] = { StandInMicrophone.Reply(7) }
        assertEquals("7101", call("startRecording").errorCode) // the device's STORAGE_FULL
        radio.mic.responders[4117] = keepRecordMode
        ok("pauseRecording")
        assertEquals(listOf<Byte>(1, 1), radio.mic.requests.last { it.cmd == 4117 }.body.copyOfRange(40, 42).toList())
        ok("resumeRecording")
        assertEquals(true, (ok("queryRecordingStatus") as Map<*, *>)["isRecording"])
        waitFor("the recording in the snapshot") { (snapshot()["recordingStatus"] as Map<*, *>)["isRecording"] == true }

        // Live download (job 8): the take's LIVE blocks while it runs, then the gaps filled offline and the CRC checked.
        dart.listen("insta360_mic_plugin/file_transfer_events", null)
        val downloads = File.createTempFile("recordings", "").also { it.delete(); it.mkdirs() }
        ok("downloadLiveRecordingFile", mapOf("destinationDirectory" to downloads.path))
        assertTrue(File(downloads, "REC_0003.ogg").readBytes().contentEquals(live))
        assertTrue(radio.mic.requests.any { it.cmd == 4132 })
        idle(200)
        val liveEvents = dart.events("insta360_mic_plugin/file_transfer_events").mapNotNull { it as? Map<*, *> }.filter { it["fileName"] == "REC_0003.ogg" }
        // LIVE progress (the size still open), then the offline fill up to the whole file
        assertTrue(liveEvents.toString(), liveEvents.any { it.containsKey("downloadedBytes") && it["totalBytes"] == null })
        assertEquals(listOf(700L, 700L), listOf("downloadedBytes", "totalBytes").map { (liveEvents.last()[it] as Number).toLong() })
        // The live waveform: the packet's level, polled from the growing file, on realtime_audio_events.
        val levels = dart.events("insta360_mic_plugin/realtime_audio_events").mapNotNull { it as? Map<*, *> }.filter { it["type"] == "levels" }
        assertTrue(levels.toString(), levels.any { it["fileName"] == "REC_0003.ogg" && it["elapsedMilliseconds"] == 1000L &&
            (it["levels"] as List<*>).single().let { level -> level is Double && level > 0.0 && level <= 1.0 } })
        // The take ended with the transfer: the device reports it stopped.
        assertEquals(false, (ok("queryRecordingStatus") as Map<*, *>)["isRecording"])
        waitFor("the stop in the snapshot") { (snapshot()["recordingStatus"] as Map<*, *>)["isRecording"] == false }

        val order = ByteOrder2.LITTLE
        fun item(time: Int, duration: Int, fragment: Int) = MeetingFileItem(time, duration.toShort(), fragment.toShort()).toBytes(order)
        radio.mic.responders[42] = {
            StandInMicrophone.Reply(0, ByteReader.shortToBytes(2, order) + ByteReader.shortToBytes(0, order) + byteArrayOf(2, 0) +
                item(1_700_000_000, 61, 0) + item(1_700_000_100, 30, 1))
        }
        radio.mic.responders[51] = { StandInMicrophone.Reply(0) }
        val files = ok("listRecordingFiles") as List<*>
        assertEquals(2, files.size)
        val second = files[1] as Map<*, *>
        assertEquals(1_700_000_100L, second["recordedAt"])
        assertEquals(30, second["durationSeconds"])
        assertEquals(1, second["partIndex"])
        // Offline download (job 8): file info, START, the device's data blocks, the file CRC checked, END.
        val audio = ByteArray(300) { (it * 7 + 3).toByte() }
        // one Ogg page, granule 96000 (2 s at 48 samples a millisecond), segments 255 + 16
        "OggS".toByteArray().copyInto(audio)
        audio[4] = 0
        java.nio.ByteBuffer.wrap(audio, 6, 8).order(java.nio.ByteOrder.LITTLE_ENDIAN).putLong(96_000)
        audio[26] = 2; audio[27] = 255.toByte(); audio[28] = 16
        val crc = Crc16Calculator().also { Crc16Calculator.update(it, audio) }.crc
        val fileId = StandInMicrophone.fixed("REC_0002.wav", 64) + StandInMicrophone.le32(99)
        radio.mic.responders[4127] = { StandInMicrophone.Reply(0, fileId + byteArrayOf(0, 0) + ByteReader.shortToBytes(30, order)) }
        radio.mic.responders[53] = {
            Thread {
                Thread.sleep(100)
                for (seq in 0 until 3) {
                    val block = audio.copyOfRange(seq * 128, minOf(audio.size, seq * 128 + 128))
                    radio.mic.pushNotify(54, StandInMicrophone.le32(seq) + byteArrayOf(if (seq == 2) 1 else 0, 0) + block)
                }
            }.apply { isDaemon = true }.start()
            StandInMicrophone.Reply(0, fileId + ByteReader.shortToBytes(128, order) + StandInMicrophone.le32(audio.size) + StandInMicrophone.le32(0) +
                StandInMicrophone.le32(3) + ByteReader.shortToBytes(crc.toShort(), order) + byteArrayOf(0, 8))
        }
        val done = ok("downloadOfflineRecordingFile", mapOf("file" to second, "destinationDirectory" to downloads.path)) as Map<*, *>
        assertEquals(listOf(300L, 1.0, 2000L), listOf(done["downloadedBytes"], done["fraction"], done["durationMilliseconds"]))
        assertTrue(File(downloads, "REC_0002.wav").readBytes().contentEquals(audio))
        assertTrue(radio.mic.requests.any { it.cmd == 56 })
        idle(200)
        assertTrue(dart.events("insta360_mic_plugin/file_transfer_events").toString(), dart.events("insta360_mic_plugin/file_transfer_events").isNotEmpty())
        // A live download needs a recording in progress.
        assertEquals("sdk_unavailable", call("downloadLiveRecordingFile", mapOf("destinationDirectory" to downloads.path)).errorCode)

        ok("deleteRecordingFiles", mapOf("files" to listOf(second)))
        assertTrue(radio.mic.requests.any { it.cmd == 51 })
        assertEquals("invalid_argument", call("deleteRecordingFiles", mapOf("files" to listOf("x"))).errorCode)
        ok("cancelRecordingDownload")

        ok("unbind")
        assertEquals(0, radio.mic.bindStatus)
        assertTrue(radio.mic.requests.any { it.cmd == StandInMicrophone.CMD_UNBIND_KEEP_FILES })
        assertEquals("idle", snapshot()["phase"])
    }

    /** A live download that Dart cancels ends with download_cancelled and its progress stops. */
    @Test
    fun aLiveDownloadIsCancelled() {
        val mic = radio.mic
        mic.deviceType = "TX-Mic"
        initialize()
        ok("startScan")
        waitFor("the microphone in the scan") { radio.advertise(); (snapshot()["devices"] as List<*>).isNotEmpty() }
        ok("connect", mapOf("deviceId" to mic.address))
        bind()
        val take = ByteArray(1000) { it.toByte() }
        mic.serveRecording("REC_0005.ogg", 105, 1_700_000_300, take, 200, Crc16Calculator().also { Crc16Calculator.update(it, take) }.crc)
        mic.liveBlockGapMs = 1_000
        ok("startRecording")
        assertEquals(true, (ok("queryRecordingStatus") as Map<*, *>)["isRecording"])
        waitFor("the recording in the snapshot") { (snapshot()["recordingStatus"] as Map<*, *>)["isRecording"] == true }
        dart.listen("insta360_mic_plugin/file_transfer_events", null)
        val downloads = File.createTempFile("recordings", "").also { it.delete(); it.mkdirs() }
        val download = dart.call(ch, "downloadLiveRecordingFile", mapOf("destinationDirectory" to downloads.path))
        fun progress() = dart.events("insta360_mic_plugin/file_transfer_events").count { (it as? Map<*, *>)?.get("fileName") == "REC_0005.ogg" }
        waitFor("the first block") { progress() > 0 }
        ok("cancelRecordingDownload")
        assertEquals("download_cancelled", await(download, "the cancelled download").errorCode)
        val seen = progress()
        idle(1_500)
        assertEquals(seen, progress())
    }

    /** The scan flag follows the scan: false once stopScan or connect has stopped it (job 3). */
    @Test
    fun theScanFlagEndsWithStopScanAndWithConnect() {
        initialize()
        dart.listen("insta360_mic_plugin/device_events", null)
        ok("startScan")
        waitFor("the microphone in the scan") { radio.advertise(); snapshot()["isScanning"] == true && (snapshot()["devices"] as List<*>).isNotEmpty() }
        ok("stopScan")
        waitFor("the scan's end in the snapshot") { snapshot()["isScanning"] == false }
        ok("startScan")
        waitFor("the scan again") { radio.advertise(); snapshot()["isScanning"] == true }
        ok("connect", mapOf("deviceId" to radio.mic.address))
        assertEquals(false, snapshot()["isScanning"])
        assertEquals(false, (dart.events("insta360_mic_plugin/device_events").last() as Map<*, *>)["isScanning"])
    }

    /** A bind the microphone refuses (another user holds it) fails with its 4202 and bind info, which Dart needs to offer forceUnbind. */
    @Test
    fun aBindRefusedForAnotherUserKeepsTheDeviceCodeAndBindInfo() {
        radio.mic.apply { bindKey = "bind-0"; boundUserId = "user-0"; boundAccount = "user-0"; bindStatus = 1 }
        initialize()
        ok("startScan")
        waitFor("the microphone in the scan") { radio.advertise(); (snapshot()["devices"] as List<*>).isNotEmpty() }
        ok("connect", mapOf("deviceId" to radio.mic.address))
        ok("bind", mapOf("bindId" to "bind-9"))
        idle(300)
        val snap = snapshot()
        assertEquals(snap.toString(), 4202, snap["errorCode"])
        assertEquals("user-0", (snap["bindInfo"] as Map<*, *>)["userId"])
        assertEquals(1, radio.mic.bindStatus)
    }

    @Test
    fun autoReconnectStartsStopsAndCanBeWoken() {
        initialize()
        assertEquals("invalid_argument", call("startAutoReconnect", mapOf("serialNumber" to "", "bindId" to "b")).errorCode)
        ok("startAutoReconnect", mapOf("serialNumber" to radio.mic.serialNumber, "bindId" to "bind-9", "intervalMs" to 200))
        assertEquals(true, snapshot()["isAutoReconnecting"])
        ok("requestImmediateReconnect")
        ok("stopAutoReconnect")
        assertEquals(false, snapshot()["isAutoReconnecting"])
    }

    @Test
    fun firmwareIsQueriedAndDownloadedFromTheCloud() {
        val firmware = ByteArray(50_000) { (it % 251).toByte() }
        val md5 = MessageDigest.getInstance("MD5").digest(firmware).joinToString("") { "%02x".format(it) }
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        val url = "http://127.0.0.1:${server.address.port}/fw.bin"
        server.createContext("/app/appDownload/openapi/getApp") { ex ->
            val bytes = """{"code":0,"data":{"firmwares":[{"version":"2.0.1","firmwareContent":"fixes","downloadUrl":"$url","fileMd5":"$md5","updateTime":7}]},"extra":1}""".toByteArray()
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.createContext("/fw.bin") { ex ->
            ex.sendResponseHeaders(200, firmware.size.toLong())
            ex.responseBody.use { it.write(firmware) }
        }
        // a server that stalls after the first part, for the cancel
        server.createContext("/stalled.bin") { ex ->
            ex.sendResponseHeaders(200, firmware.size.toLong())
            ex.responseBody.write(firmware, 0, 1000)
            ex.responseBody.flush()
            Thread.sleep(5_000)
            ex.close()
        }
        server.executor = java.util.concurrent.Executors.newCachedThreadPool()
        server.start()
        System.setProperty("insta360.firmware.baseUrl", "http://127.0.0.1:${server.address.port}")
        try {
            initialize()
            dart.listen("insta360_mic_plugin/firmware_events", null)
            @Suppress("UNCHECKED_CAST")
            val info = ok("queryLatestFirmware", mapOf("appId" to "TRC0123456789", "secret" to "0123456789abcdef", "region" to "global")) as Map<String, Any?>
            assertEquals("2.0.1", info["version"])
            assertEquals(url, info["downloadUrl"])
            val target = File.createTempFile("firmware", ".bin")
            ok("downloadFirmwarePackage", mapOf("downloadUrl" to url, "expectedMd5" to md5, "destinationPath" to target.path))
            assertTrue(target.readBytes().contentEquals(firmware))
            idle(100)
            assertTrue(dart.events("insta360_mic_plugin/firmware_events").any { (it as? Map<*, *>)?.get("type") == "download" })
            val stalled = File.createTempFile("firmware", ".bin")
            val download = dart.call(ch, "downloadFirmwarePackage",
                mapOf("downloadUrl" to url.replace("fw.bin", "stalled.bin"), "expectedMd5" to md5, "destinationPath" to stalled.path))
            idle(300)
            ok("cancelFirmwarePackageDownload", mapOf("destinationPath" to stalled.path))
            assertEquals("download_cancelled", await(download, "the cancelled download").errorCode)
            // the cancelled download leaves no partial package at the destination
            assertFalse(stalled.exists())
        } finally {
            server.stop(0)
            System.clearProperty("insta360.firmware.baseUrl")
        }
    }

    /** Firmware upgrade (job 11): condition check, then the image uploaded in ACK windows and the install started. */
    @Test
    fun firmwareUpgradeSendsTheImageToTheMicrophone() {
        val mic = radio.mic
        initialize()
        ok("startScan")
        waitFor("the microphone in the scan") { radio.advertise(); (snapshot()["devices"] as List<*>).isNotEmpty() }
        ok("connect", mapOf("deviceId" to mic.address))
        bind()
        val image = ByteArray(40_000) { (it * 31 + 7).toByte() }
        val file = File.createTempFile("firmware", ".bin").apply { writeBytes(image) }
        dart.listen("insta360_mic_plugin/firmware_events", null)
        ok("checkFirmwareUpgradeCondition", mapOf("localBinPath" to file.path))
        ok("startFirmwareUpgrade", mapOf("localBinPath" to file.path))
        assertTrue(mic.uploaded.getValue(1).contentEquals(image))
        // The upgrade kept the device awake (one partial wake lock) and let go at its end.
        val lock = org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock()
        assertEquals(1, shadowOf(lock).timesHeld)
        waitFor("the wake lock's release") { !lock.isHeld }
        val cmds = mic.requests.map { it.cmd }
        assertTrue(cmds.toString(), cmds.indexOf(4098) in 0 until cmds.indexOf(32) && cmds.lastIndexOf(34) < cmds.lastIndexOf(4099))
        // ACKs came only at the ends of the windows
        assertTrue(mic.acks.size < cmds.count { it == 33 })
        idle(100)
        val percents = dart.events("insta360_mic_plugin/firmware_events").mapNotNull { (it as? Map<*, *>)?.takeIf { e -> e["type"] == "transfer" }?.get("percent") as? Number }
        assertTrue(percents.toString(), percents.size > 1 && percents.last().toFloat() == 100f)
    }

    /**
     * Wallpaper (job 12): a dithered preview of a picture, then the bin set on the microphone (the bin and
     * the meta go up as files of type 2, answered with the bin's MD5), and a set that Dart cancels.
     */
    @Test
    fun aWallpaperIsPreviewedSetAndCancelled() {
        val mic = radio.mic
        initialize()
        ok("startScan")
        waitFor("the microphone in the scan") { radio.advertise(); (snapshot()["devices"] as List<*>).isNotEmpty() }
        ok("connect", mapOf("deviceId" to mic.address))
        bind()
        val dir = File.createTempFile("wallpaper", "").also { it.delete(); it.mkdirs() }
        val picture = File(dir, "in.png")
        picture.outputStream().use {
            android.graphics.Bitmap.createBitmap(240, 208, android.graphics.Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF3080C0.toInt()) }
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it)
        }
        val bin = File(dir, "wp.bin")
        val meta = File(dir, "wp.png")
        val preview = ok("generateWallpaperPreview", mapOf("imagePath" to picture.path, "binOutputPath" to bin.path, "metaOutputPath" to meta.path)) as Map<*, *>
        assertEquals(240 * 208 / 2, bin.length().toInt())
        assertTrue((preview["previewPng"] as ByteArray).contentEquals(meta.readBytes()))
        val md5 = MessageDigest.getInstance("MD5").digest(bin.readBytes()).joinToString("") { "%02x".format(it) }
        assertEquals(md5, ok("setWallpaper", mapOf("binPath" to bin.path, "metaPath" to meta.path)))
        // the bin, then the meta: two files of type 2, the meta kept last
        assertEquals(2, mic.requests.count { it.cmd == 32 })
        assertTrue(mic.uploaded.getValue(2).contentEquals(meta.readBytes()))
        assertTrue(mic.requests.any { it.cmd == 4106 })

        mic.acksData = false
        val sent = mic.requests.count { it.cmd == 33 }
        val set = dart.call(ch, "setWallpaper", mapOf("binPath" to bin.path, "metaPath" to meta.path))
        waitFor("the bin's first packets") { mic.requests.count { it.cmd == 33 } > sent }
        ok("cancelWallpaper")
        assertEquals("7223", await(set, "the cancelled set").errorCode)
    }

    /** An upgrade that Dart cancels mid-transfer answers download_cancelled and lets the wake lock go. */
    @Test
    fun aFirmwareUpgradeIsCancelled() {
        val mic = radio.mic
        initialize()
        ok("startScan")
        waitFor("the microphone in the scan") { radio.advertise(); (snapshot()["devices"] as List<*>).isNotEmpty() }
        ok("connect", mapOf("deviceId" to mic.address))
        bind()
        mic.acksData = false
        val file = File.createTempFile("firmware", ".bin").apply { writeBytes(ByteArray(40_000) { it.toByte() }) }
        val upgrade = dart.call(ch, "startFirmwareUpgrade", mapOf("localBinPath" to file.path))
        waitFor("the image's first packets") { mic.requests.any { it.cmd == 33 } }
        ok("cancelFirmwareUpgrade")
        assertEquals("download_cancelled", await(upgrade, "the cancelled upgrade").errorCode)
        assertTrue(!org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock().isHeld)
        assertTrue(mic.uploaded[1] == null)
    }

    @Test
    fun firmwareUpgradeNeedsAConnectedDevice() {
        initialize()
        assertEquals("7000", call("checkFirmwareUpgradeCondition", mapOf("localBinPath" to "/nowhere/fw.bin")).errorCode)
        ok("cancelFirmwareUpgrade")
    }

    @Test
    fun realtimeAudioStateAndSdkLogsReachTheirStreams() {
        dart.listen("insta360_mic_plugin/sdk_log_events", null)
        dart.listen("insta360_mic_plugin/realtime_audio_events", null)
        initialize()
        ok("stopAutoReconnect")
        idle(100)
        assertTrue(dart.events("insta360_mic_plugin/sdk_log_events").any { (it as? Map<*, *>)?.get("message").toString().contains("stopAutoReconnect") })
        ok("stopRealtimeAudio")
        assertTrue(dart.events("insta360_mic_plugin/realtime_audio_events").any { (it as? Map<*, *>)?.get("type") == "state" })
    }
}
