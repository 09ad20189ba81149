/*
 * Checks the parsers for recording-file list pages and file info replies on little-endian bodies
 * built in the test, with no transport. parseListPage takes a status, a body and a byte order. It
 * returns a page, or throws CommandException with a result kind, the status and the command type.
 * parseMeetingFileInfo takes the same three arguments.
 */
package com.melsatra.insta360micsdk.internal

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** Rules of the recording-file list and file info replies (page header, 8-byte items, file info fallbacks and failures). */
class RecordingFileListTest {

    private val order = ByteOrder2.LITTLE

    private fun item(time: Int, duration: Int, fragment: Int) = MeetingFileItem(time, duration.toShort(), fragment.toShort()).toBytes(order)

    @Test
    fun aPageCarriesItsHeaderAndEachItemInOrder() {
        // Header: total count 5 and offset 2 as shorts, then item count 2 and one more byte, then
        // items made of an int time, a short duration and a short fragment.
        val body = ByteReader.shortToBytes(5, order) + ByteReader.shortToBytes(2, order) + byteArrayOf(2, 0) +
            item(1_700_000_000, 61, 0) + item(1_700_000_100, 30, 1) + byteArrayOf(9, 9) // trailing bytes ignored
        val page = ListPageParserKt.parseListPage(0, body, order)
        assertEquals(5.toUShort(), page.totalCount)
        assertEquals(2.toUShort(), page.offset)
        assertEquals(2.toUByte(), page.itemCount)
        val items = page.items.map { it as MeetingFileItem }
        assertEquals(listOf(1_700_000_000, 1_700_000_100), items.map { it.fileTime })
        assertEquals(1.toShort(), items[1].fileFragment)
    }

    @Test
    fun aPageThatPromisesMoreItemsThanItHoldsOrAFailedStatusIsAnError() {
        // The header promises 3 items but only one 8-byte item follows, so parsing fails at
        // item[1], the first missing one.
        val truncated = ByteReader.shortToBytes(3, order) + ByteReader.shortToBytes(0, order) + byteArrayOf(3, 0) + item(1, 1, 0)
        val e = assertThrows(CommandException::class.java) { ListPageParserKt.parseListPage(0, truncated, order) }
        assertEquals(ResultKind.Malformed, e.resultKind)
        assertTrue(e.message!!.contains("item[1]"))
        // A non-zero status fails even with a well-sized header, and the exception keeps that
        // status.
        val refused = assertThrows(CommandException::class.java) { ListPageParserKt.parseListPage(4, ByteArray(6), order) }
        assertEquals(4, refused.status)
        assertEquals(CommandType2.List, refused.commandType)
    }

    @Test
    fun fileInfoReadsNameIdFormatAndEncryptionAndFallsBackToWav() {
        fun info(name: String, id: Int, format: Int, encrypted: Int) =
            FixedByteCodec.toFixedBytes(name) + ByteReader.intToBytes(id, order) + byteArrayOf(format.toByte(), encrypted.toByte()) + ByteReader.shortToBytes(120, order)
        val opus = MeetingFileInfoParserKt.parseMeetingFileInfo(0, info("REC_0001.opus", 7, 1, 1), order)
        assertEquals("REC_0001.opus", opus.name)
        assertEquals(7u, opus.fileId)
        assertEquals(MeetingFileFormat.Opus, opus.fileFormat)
        assertTrue(opus.fileEncrypted)
        assertEquals(120.toUShort(), opus.fileDuration)
        // Format byte 9 matches no known format, so the format falls back to Wav.
        assertEquals(MeetingFileFormat.Wav, MeetingFileInfoParserKt.parseMeetingFileInfo(0, info("a.x", 1, 9, 0), order).fileFormat)
        // a blank name with id 0 is no file
        assertThrows(CommandException::class.java) { MeetingFileInfoParserKt.parseMeetingFileInfo(0, info("", 0, 0, 0), order) }
    }
}
