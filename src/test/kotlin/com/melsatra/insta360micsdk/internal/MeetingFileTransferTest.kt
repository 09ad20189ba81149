/*
 * Tests MeetingFileSender against a StandInMicrophone. It covers the resumable download into a
 * part file, retransmission requests, CRC checks, the resume rules, the paged file list, and the
 * live download with its endings and aborts. FileOnMic scripts the microphone's side. It answers
 * START (53) with the file layout and, 50 ms later on a background thread, streams the DATA
 * notifications (54); it also answers enumerated retransmit requests (55) by resending the blocks
 * asked for. Every case goes through withSender, which builds a fresh transport and client and
 * bounds the call to 15 s. The assertions then read the requests the microphone recorded and the
 * files left on disk.
 */
package com.melsatra.insta360micsdk.internal

import com.clj.fastble.device.StandInMicrophone
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Recording-file download (MeetingFileSender.downloadWithResume) from the stand-in microphone:
 * START, the DATA blocks into the part file, the size and CRC checks, END; the missing-block
 * request, the checksum failure and the resume rules.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MeetingFileTransferTest {

    /**
     * Every multi-byte field in these payloads is little-endian.
     */
    private val order = ByteOrder2.LITTLE
    private val info = MeetingFileInfo("REC_0001.opus", 7u, MeetingFileFormat.Opus, false, 12u.toUShort())
    /**
     * At a block size of 100, these 250 bytes make 3 blocks: 0..99, 100..199 and a short last
     * block 200..249.
     */
    private val content = ByteArray(250) { (it * 7 + 3).toByte() }
    private val blockSize = 100

    /** The microphone's side of a file: START answered with the layout, blocks streamed as DATA frames. */
    private inner class FileOnMic(val device: StandInMicrophone, var crc: Int = crcOf(content)) {
        /** Which seqs the device streams after a START (from the START's startSeq on). */
        var skip = setOf<Int>()
        /**
         * When set, a START whose resume flag is 1 is answered with status 18 instead of the
         * layout.
         */
        var refuseResume = false

        init {
            // In a START body the resume flag is byte 70 and the start seq is the int at 71.
            // Blocks from startSeq to the end are streamed, except those in skip.
            device.responders[53] = { req ->
                val flags = req.body[70].toInt()
                if (refuseResume && flags == 1) {
                    StandInMicrophone.Reply(18)
                } else {
                    val startSeq = ByteReader.readInt(req.body, 71, order)
                    later { for (seq in startSeq until blocks()) if (seq !in skip) data(seq) }
                    // The reply is returned at once, and the blocks follow 50 ms later from
                    // another thread.
                    StandInMicrophone.Reply(0, startRsp())
                }
            }
            device.responders[55] = { req ->
                // an enumerated RETRANS: count at 7, the seqs from 11
                val count = ByteReader.readInt(req.body, 7, order)
                val seqs = (0 until count).map { ByteReader.readInt(req.body, 11 + 4 * it, order) }
                later { seqs.forEach { data(it) } }
                StandInMicrophone.Reply(0)
            }
        }

        /**
         * Ceiling division: (250 + 99) / 100 = 3.
         */
        fun blocks() = (content.size + blockSize - 1) / blockSize

        /**
         * The reply is the file id, the block size as a short, the file size as a long, the block
         * count as an int and the CRC as a short, followed by the two bytes 0 and 8.
         */
        fun startRsp(): ByteArray = MeetingFileId(info.name, info.fileId).toBytes(order) +
            ByteReader.shortToBytes(blockSize.toShort(), order) + java.nio.ByteBuffer.allocate(8).order(java.nio.ByteOrder.LITTLE_ENDIAN).putLong(content.size.toLong()).array() +
            ByteReader.intToBytes(blocks(), order) + ByteReader.shortToBytes(crc.toShort(), order) + byteArrayOf(0, 8)

        /**
         * Pushes one DATA notification: the seq, an end flag, a zero byte, then that block's
         * bytes. The end flag is set only on the last block, so block 2 carries bytes 200..249
         * with flag 1.
         */
        fun data(seq: Int) {
            val end = minOf(content.size, (seq + 1) * blockSize)
            val eof = if (seq == blocks() - 1) 1 else 0
            device.pushNotify(54, ByteReader.intToBytes(seq, order) + byteArrayOf(eof.toByte(), 0) + content.copyOfRange(seq * blockSize, end))
        }

        /**
         * Runs the action after 50 ms on a daemon thread, so a thread that is still sleeping never
         * keeps the JVM alive.
         */
        private fun later(action: () -> Unit) = Thread { Thread.sleep(50); action() }.apply { isDaemon = true }.start()
    }

    /**
     * CRC-16 of bytes, the value FileOnMic puts in its START reply unless a test passes another.
     */
    private fun crcOf(bytes: ByteArray): Int = Crc16Calculator().also { Crc16Calculator.update(it, bytes) }.crc

    /**
     * Waits for the frame collector before building the sender, and fails the block with a timeout
     * after 15 s.
     */
    private fun <T> withSender(device: StandInMicrophone, block: suspend (MeetingFileSender) -> T): T = runBlocking {
        val transport = SeamTransport(device, FrameContext(247, 1000))
        val client = ProtocolClient(transport)
        transport.ready()
        withTimeout(15_000) { block(MeetingFileSender(client, Arbiter())) }
    }

    /**
     * Uses a new temp directory on every call, so the part files and sidecars of one test never
     * meet another's.
     */
    private fun target(): String = File(Files.createTempDirectory("rec").toFile(), info.name).path

    private fun starts(device: StandInMicrophone) = device.requests.filter { it.cmd == 53 }

    @Test
    fun aRecordingFileDownloadsFromTheMicrophoneAndPassesItsChecks() {
        val device = StandInMicrophone()
        FileOnMic(device)
        val path = target()
        val progress = ArrayList<List<Number>>()
        val result = withSender(device) { sender ->
            sender.downloadWithResume(info, path) { done, total, size, fileSize -> progress.add(listOf(done, total, size, fileSize)) }
        }
        assertTrue(result.crcMatched)
        assertArrayEquals(content, File(path).readBytes())
        // The last progress call reports 3 of 3 blocks, a block size of 100 and a file size of
        // 250.
        assertEquals(listOf<Number>(3, 3, 100, 250L), progress.last())
        // a fresh download: block size, resume flag and start seq all zero
        val start = starts(device).single().body
        // The START body begins with the file name in a fixed-size field.
        assertEquals(info.name, FixedByteCodec.readFixedString(start))
        assertEquals(0, start[70].toInt())
        // END with reason Ok, and no part file or sidecar left
        assertEquals(EndReason.Ok.code, device.requests.single { it.cmd == 56 }.body[68])
        // After success, both the part file and its bitmap sidecar have been removed.
        assertFalse(File("$path.part").exists() || File("$path.part.bitmap").exists())
    }

    @Test
    fun aBlockTheDeviceDroppedIsAskedForAgainAndTheFileStillCompletes() {
        val device = StandInMicrophone()
        // Block 1 is never streamed after the START, so only a retransmit request can complete the
        // file.
        FileOnMic(device).skip = setOf(1)
        val path = target()
        val result = withSender(device) { sender -> sender.downloadWithResume(info, path) { _, _, _, _ -> } }
        assertTrue(result.crcMatched)
        assertArrayEquals(content, File(path).readBytes())
        val retrans = device.requests.first { it.cmd == 55 }.body
        // enumerated (mode byte 0), one seq: 1
        assertEquals(0, retrans[2].toInt())
        // With a single seq, the count at offset 7 is 1 and the seq at offset 11 is 1.
        assertEquals(1, ByteReader.readInt(retrans, 7, order))
        assertEquals(1, ByteReader.readInt(retrans, 11, order))
    }

    @Test
    fun aChecksumMismatchEndsTheTransferAsExhaustedAndDropsTheBreakpoint() {
        val device = StandInMicrophone()
        // XOR with 0x5A5A changes the declared CRC, so the correctly received bytes still fail the
        // check.
        FileOnMic(device, crc = crcOf(content) xor 0x5A5A)
        val path = target()
        val result = withSender(device) { sender -> sender.downloadWithResume(info, path) { _, _, _, _ -> } }
        assertFalse(result.crcMatched)
        // The END carries RetransExhausted in its reason byte at 68.
        assertEquals(EndReason.RetransExhausted.code, device.requests.single { it.cmd == 56 }.body[68])
        assertFalse(File("$path.part.bitmap").exists() || File("$path.part.meta").exists())
    }

    /** A broken earlier download left blocks 0 and 1 of the file in its part file. */
    private fun brokenDownload(path: String) {
        // Opens a part store for 3 blocks of 100 and writes only the first two, as an interrupted
        // download would leave them.
        val store = SparsePartsStore(path)
        store.open(3, blockSize)
        store.writeBlock(0, content.copyOfRange(0, 100))
        store.writeBlock(1, content.copyOfRange(100, 200))
        store.setActive(false)
    }

    @Test
    fun anInterruptedDownloadResumesFromTheLastBlockOfItsPrefix() {
        val device = StandInMicrophone()
        FileOnMic(device)
        val path = target()
        brokenDownload(path)
        val result = withSender(device) { sender -> sender.downloadWithResume(info, path) { _, _, _, _ -> } }
        assertTrue(result.crcMatched)
        assertArrayEquals(content, File(path).readBytes())
        // resume: the saved block size, flag 1, and a restart one block before the prefix end
        val start = starts(device).single().body
        // The block size is a short at 68, the flag 1 sits at 70 and the start seq 1 at 71. The
        // prefix holds blocks 0 and 1, so the restart begins one block before its end.
        assertEquals(blockSize, ByteReader.readShort(start, 68, order).toInt())
        assertEquals(1, start[70].toInt())
        assertEquals(1, ByteReader.readInt(start, 71, order))
    }

    @Test
    fun aResumeTheDeviceRefusesRestartsFromScratch() {
        val device = StandInMicrophone()
        FileOnMic(device).refuseResume = true
        val path = target()
        brokenDownload(path)
        val result = withSender(device) { sender -> sender.downloadWithResume(info, path) { _, _, _, _ -> } }
        assertTrue(result.crcMatched)
        assertArrayEquals(content, File(path).readBytes())
        // The first START asks to resume (flag 1) and is refused with status 18. The second START
        // is a fresh one (flag 0), and the file still completes.
        assertEquals(listOf(1, 0), starts(device).map { it.body[70].toInt() })
    }

    /**
     * A page is the total as a short, the offset as a short, the item count as a byte and a zero
     * byte, followed by each item's bytes.
     */
    private fun page(total: Int, offset: Int, items: List<MeetingFileItem>): ByteArray =
        items.fold(ByteReader.shortToBytes(total.toShort(), order) + ByteReader.shortToBytes(offset.toShort(), order) +
            byteArrayOf(items.size.toByte(), 0)) { acc, item -> acc + item.toBytes(order) }

    @Test
    fun theFileListMergesTheAnsweredPageWithThePagesTheDevicePushes() {
        val device = StandInMicrophone()
        val files = listOf(MeetingFileItem(1_700_000_000, 60, 0), MeetingFileItem(1_700_000_100, 30, 1), MeetingFileItem(1_700_000_900, 5, 0))
        // Answers with the first two items (total 3, offset 0), and 50 ms later pushes the third
        // item as a page at offset 2.
        device.responders[42] = { req ->
            Thread {
                Thread.sleep(50)
                // the pushed page carries the request's page code (its msgId) and a status byte
                device.pushNotify(42, byteArrayOf(req.msgId.toByte(), (req.msgId shr 8).toByte(), 0) + page(3, 2, files.subList(2, 3)))
            }.apply { isDaemon = true }.start()
            StandInMicrophone.Reply(0, page(3, 0, files.subList(0, 2)))
        }
        val totals = ArrayList<Int>()
        val list = withSender(device) { sender -> sender.listFiles(MeetingFileListRequest()) { totals.add(it) } }
        assertEquals(files, list)
        // The callback received the total once per page, 3 both times.
        assertEquals(listOf(3, 3), totals)
        // The first byte of the request body is the Meeting list-type code.
        assertEquals(MeetingListType.Meeting.code, device.requests.single { it.cmd == 42 }.body[0])
    }

    /** A microphone recording live: the real-time START is answered, three LIVE blocks follow, then [ending]. */
    private fun recordingMic(ending: (StandInMicrophone) -> Unit): StandInMicrophone {
        val device = StandInMicrophone()
        val mic = FileOnMic(device)
        // Command 4132 starts the live download, and its reply carries the same layout as a normal
        // START reply.
        device.responders[4132] = { _ ->
            Thread {
                // the session's collector subscribes once START is answered
                Thread.sleep(300)
                // Three full 100-byte blocks, each filled with its own seq, with the bytes 0 and 2
                // after the seq.
                for (seq in 0 until 3) device.pushNotify(54, ByteReader.intToBytes(seq, order) + byteArrayOf(0, 2) + ByteArray(blockSize) { seq.toByte() })
                ending(device)
            }.apply { isDaemon = true }.start()
            StandInMicrophone.Reply(0, mic.startRsp())
        }
        return device
    }

    @Test
    fun aLiveDownloadHandsOnEachBlockUntilTheDeviceEndsTheRecording() {
        // The file id bytes begin every ending or abort notification built below.
        val id = MeetingFileId(info.name, info.fileId).toBytes(order)
        // The ending pushes command 8207 with the id, a file size of 300 as a long and a block
        // count of 3 as an int.
        val device = recordingMic { it.pushNotify(8207, id + java.nio.ByteBuffer.allocate(12).order(java.nio.ByteOrder.LITTLE_ENDIAN).putLong(300).putInt(3).array()) }
        val blocks = ArrayList<Int>()
        var finished = false
        val result = withSender(device) { sender ->
            sender.downloadRealTime(info, { seq, data, size -> assertEquals(size, data.size); blocks.add(seq) }, { _, _ -> }, { finished = true })
        }
        // Every block reached the callback in order, and for each one data.size equalled size.
        assertEquals(listOf(0, 1, 2), blocks)
        // The file size and block count come from the ending notification, and the block size
        // comes from the START reply.
        assertEquals(300L, result.fileSize)
        assertEquals(3, result.totalBlocks)
        assertEquals(blockSize, result.blockSize)
        assertTrue(finished)
    }

    @Test
    fun aDeviceAbortEndsTheLiveDownloadWithItsReasonAndStopsTheDeviceSide() {
        val id = MeetingFileId(info.name, info.fileId).toBytes(order)
        // The microphone aborts with command 57 and reason Timeout right after the three blocks.
        val device = recordingMic { it.pushNotify(57, id + byteArrayOf(AbortReason.Timeout.code)) }
        val failure = withSender(device) { sender ->
            runCatching { sender.downloadRealTime(info, { _, _, _ -> }, { _, _ -> }, {}) }.exceptionOrNull()
        }
        // The device's reason reaches the caller inside a DeviceAbortedException.
        assertEquals(AbortReason.Timeout, (failure as DeviceAbortedException).reason)
        // the app's abort for an abnormal end
        assertEquals(AbortReason.Unknown.code, device.requests.last { it.cmd == 57 }.body[68])
    }

    @Test
    fun aLiveDownloadAbortsAStaleSessionOfTheFileBeforeItsStart() {
        val id = MeetingFileId(info.name, info.fileId).toBytes(order)
        val device = recordingMic { it.pushNotify(8207, id + java.nio.ByteBuffer.allocate(12).order(java.nio.ByteOrder.LITTLE_ENDIAN).putLong(300).putInt(3).array()) }
        withSender(device) { sender -> sender.downloadRealTime(info, { _, _, _ -> }, { _, _ -> }, {}) }
        val cmds = device.requests.map { it.cmd }.filter { it == 57 || it == 4132 }
        // An abort for the same file is sent before the live START.
        assertEquals(listOf(57, 4132), cmds)
        val abort = device.requests.first { it.cmd == 57 }.body
        // The abort body starts with the file id and carries reason Unknown at 68.
        assertTrue(abort.copyOfRange(0, id.size).contentEquals(id))
        assertEquals(AbortReason.Unknown.code, abort[68])
    }

    @Test
    fun aTimeoutEndCarriesTheTimeoutReasonAndARefusalReachesTheCaller() {
        val device = StandInMicrophone()
        val fileId = MeetingFileId(info.name, info.fileId)
        // Sends exactly one END, carrying reason Timeout at 68.
        withSender(device) { sender -> sender.sendTimeoutEnd(fileId, order) }
        assertEquals(EndReason.Timeout.code, device.requests.single { it.cmd == 56 }.body[68])
        // From here on every END is answered with status 4, which reaches the caller as a
        // DeviceStatusException.
        device.responders[56] = { _ -> StandInMicrophone.Reply(4) }
        val failure = withSender(device) { sender -> runCatching { sender.sendTimeoutEnd(fileId, order) }.exceptionOrNull() }
        assertEquals(4, (failure as DeviceStatusException).status)
    }

    @Test
    fun aRefusedLiveStartStopsTheDeviceSideAndFails() {
        val device = StandInMicrophone()
        // Every live START is refused with status 5.
        device.responders[4132] = { _ -> StandInMicrophone.Reply(5) }
        val failure = withSender(device) { sender ->
            runCatching { sender.downloadRealTime(info, { _, _, _ -> }, { _, _ -> }, {}) }.exceptionOrNull()
        }
        assertTrue("got $failure", failure != null)
        // the stale-session abort, then the abnormal-end abort after the refused START
        assertEquals(2, device.requests.count { it.cmd == 57 })
    }

    @Test
    fun aLinkLostMidDownloadEndsItAndKeepsTheBreakpointForAResume() {
        val device = StandInMicrophone()
        // Only block 0 is streamed, so the download is still waiting for blocks 1 and 2 when the
        // link goes down.
        FileOnMic(device).skip = setOf(1, 2)
        val path = target()
        val failure = runBlocking {
            val transport = SeamTransport(device, FrameContext(247, 1000))
            val client = ProtocolClient(transport)
            transport.ready()
            // After 500 ms, from a daemon thread, the transport's state is set to ClosedState
            // while the sender is still waiting for blocks.
            Thread {
                Thread.sleep(500)
                (transport.state as kotlinx.coroutines.flow.MutableStateFlow).value = ClosedState
            }.apply { isDaemon = true }.start()
            withTimeout(15_000) { runCatching { MeetingFileSender(client, Arbiter()).downloadWithResume(info, path) { _, _, _, _ -> } }.exceptionOrNull() }
        }
        assertTrue(failure.toString(), failure is TransferLinkLostException)
        // block 0 stays in the part file for the next attempt; no file is finalized
        assertEquals(1 to blockSize, SparsePartsStore(path).savedProgress())
        // No final file exists after the failed transfer.
        assertFalse(File(path).exists())
    }
}
