/*
 * Exercises SparsePartsStore as a block-addressed download file. open fixes blockCount and
 * blockSize, and writeBlock accepts one block by sequence number. receivedCount, getMissingSeqs,
 * contiguousReceivedCount and lastReceivedSeq report progress. setActive(false) leaves partial
 * progress that a new store on the same base path resumes, while setActive(true) with every block
 * present puts the finished file at base. Each test works in its own temporary directory from
 * newBase.
 */
package com.melsatra.insta360micsdk.internal

import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Rules of the offline download store: fixed-size blocks at seq * blockSize, bitmap sidecar, resume, assembly. */
class SparsePartsStoreTest {

    /**
     * Byte i of block seq is seq * 16 + i cut to a byte, so block(1, 4) is 16, 17, 18, 19 and
     * blocks can be told apart after assembly.
     */
    private fun block(seq: Int, size: Int) = ByteArray(size) { (seq * 16 + it).toByte() }

    private fun newBase(): String = File(Files.createTempDirectory("parts").toFile(), "rec.wav").path

    @Test
    fun outOfOrderBlocksAreTrackedAndAssembledInSeqOrder() {
        val base = newBase()
        val store = SparsePartsStore(base)
        // Three blocks of 4 bytes sit at offsets 0, 4 and 8, so the file holds at most 12 bytes.
        store.open(blockCount = 3, blockSize = 4)
        store.writeBlock(2, block(2, 2)) // last block may be short
        store.writeBlock(0, block(0, 4))
        store.writeBlock(0, block(0, 4)) // duplicate delivery counts once
        assertEquals(2, store.receivedCount)
        assertEquals(listOf(1), store.getMissingSeqs(0, 3, 10))
        // The contiguous count stops at the gap: seq 0 is present and seq 1 is not, giving 1. The
        // last received seq is still 2.
        assertEquals(1, store.contiguousReceivedCount())
        assertEquals(2, store.lastReceivedSeq())

        store.writeBlock(1, block(1, 4))
        val out = ByteArrayOutputStream()
        // totalSize 10 is two full blocks of 4 plus the 2-byte last block, so the short tail is
        // not padded out to 12.
        store.assemble({ out.write(it) }, totalSize = 10)
        assertArrayEquals(block(0, 4) + block(1, 4) + block(2, 2), out.toByteArray())
    }

    @Test
    fun blocksOfTheWrongLengthAreNotMarkedReceived() {
        val store = SparsePartsStore(newBase())
        store.open(blockCount = 2, blockSize = 4)
        store.writeBlock(0, block(0, 3)) // a non-last block must be exactly blockSize
        store.writeBlock(1, block(1, 5)) // no block may exceed blockSize
        store.writeBlock(7, block(7, 4)) // outside the layout
        assertEquals(0, store.receivedCount)
        assertEquals(listOf(0, 1), store.getMissingSeqs(0, 2, 10))
    }

    @Test
    fun progressSurvivesReopenWithTheSameLayoutButNotWithAnotherBlockSize() {
        val base = newBase()
        SparsePartsStore(base).apply {
            open(blockCount = 4, blockSize = 4)
            writeBlock(0, block(0, 4))
            writeBlock(1, block(1, 4))
            // Ends this store without finishing it, so the progress stays for the next store on
            // the same base.
            setActive(false)
        }
        val resumed = SparsePartsStore(base)
        // Saved progress can be read before open is called.
        assertEquals(2 to 4, resumed.savedProgress())
        resumed.open(blockCount = 4, blockSize = 4)
        assertEquals(2, resumed.receivedCount)
        assertEquals(listOf(2, 3), resumed.getMissingSeqs(0, 4, 10))
        resumed.setActive(false)

        val changed = SparsePartsStore(base)
        // A different layout, 2 blocks of 8, discards the saved progress, so no block counts as
        // received or accepted.
        changed.open(blockCount = 2, blockSize = 8)
        assertEquals(0, changed.receivedCount)
        assertFalse(changed.isAccepted(0))
    }

    @Test
    fun finalizeRenamesThePartFileToTheTargetAndDropsTheSidecars() {
        val base = newBase()
        val store = SparsePartsStore(base)
        store.open(blockCount = 2, blockSize = 4)
        store.writeBlock(0, block(0, 4))
        store.writeBlock(1, block(1, 3))
        // With every block received, setActive(true) finishes the download. The file appears at
        // base holding exactly 7 bytes, and the .part.bitmap and .part.meta sidecars are gone.
        store.setActive(true)
        assertTrue(File(base).exists())
        assertArrayEquals(block(0, 4) + block(1, 3), File(base).readBytes())
        assertFalse(File("$base.part.bitmap").exists())
        assertFalse(File("$base.part.meta").exists())
    }
}
