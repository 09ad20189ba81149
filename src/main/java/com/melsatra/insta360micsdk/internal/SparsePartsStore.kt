package com.melsatra.insta360micsdk.internal

import java.util.ArrayList
import java.util.concurrent.locks.ReentrantLock
import okio.FileSystem
import okio.Path.Companion.toPath
import okio.buffer

/**
 * Stores fixed-size blocks at seq * blockSize in one part file, with a bitmap sidecar (bit seq
 * lives in byte seq/8 at bit seq%8) and a meta sidecar holding blockSize. The bitmap is saved
 * after every newly set bit, so progress survives process death.
 */
class SparsePartsStore(val baseName: String) : ContiguousRangeFinder {

    var blockSize = 0
    var blockCount = 0
    var partStream: okio.FileHandle? = null
    var bitmap = ByteArray(0)
    var receivedCount = 0
    val partFile: okio.Path get() = "$baseName.part".toPath()
    val bitmapFile: okio.Path get() = "$baseName.part.bitmap".toPath()
    /** Persists blockSize so a resumed session can verify part-file compatibility. */
    val metaFile: okio.Path get() = "$baseName.part.meta".toPath()

    /** Number of blocks marked without a gap from seq 0 in the on-disk bitmap. */
    fun contiguousReceivedCount(): Int {
        if (!FileSystem.SYSTEM.exists(bitmapFile)) return 0
        val bits = readFileBytes(bitmapFile)
        val limit = bits.size * 8
        var seq = 0
        // Stops at the first unmarked bit. For bits 0b00000111 followed by 0b00000001 the result
        // is 3, not 4.
        while (seq < limit && isBitSet(bits, seq)) seq++
        return seq
    }

    /** Highest seq marked in the on-disk bitmap, or -1 if none is marked. */
    fun lastReceivedSeq(): Int {
        if (FileSystem.SYSTEM.exists(bitmapFile)) {
            val bits = runCatching { readFileBytes(bitmapFile) }.getOrDefault(ByteArray(0))
            // Scans from the top bit down, so trailing zero padding in the last byte is skipped.
            for (seq in bits.size * 8 - 1 downTo 0) {
                if (isBitSet(bits, seq)) return seq
            }
        }
        return -1
    }

    /**
     * Marked block count of the on-disk bitmap paired with the persisted blockSize,
     * or null when either is missing.
     */
    fun savedProgress(): Pair<Int, Int>? {
        val savedSize = readSavedBlockSize()
        if (savedSize != null && FileSystem.SYSTEM.exists(bitmapFile)) {
            val bits = readFileBytes(bitmapFile)
            // First is the count of marked blocks, second is the blockSize those blocks were
            // written with.
            return Pair(countBits(bits, bits.size * 8), savedSize)
        }
        return null
    }

    /**
     * Open (or create) the part file for a request layout and load the persisted
     * bitmap. A partial download survives process death: if recomputed blockCount
     * still matches the bitmap length the existing bitmap is reused; otherwise the
     * layout changed and we start fresh.
     */
    fun open(blockCount: Int, blockSize: Int) {
        this.blockCount = blockCount
        this.blockSize = blockSize
        // Creates the part file's parent directory if missing; failures are ignored.
        createParentDir(partFile)
        // If a previous session persisted a different blockSize, the existing part
        // file is incompatible: blocks would land at seq*blockSize of the old size.
        // Drop part, bitmap and meta; this also discards any buffered realtime blocks.
        val savedSize = readSavedBlockSize()
        if (savedSize != null && savedSize != blockSize) {
            val wastedRealtime = if (FileSystem.SYSTEM.exists(bitmapFile)) countBits(readFileBytes(bitmapFile), Int.MAX_VALUE) else 0
            micLog("SparsePartsStore", "blockSize changed ($savedSize -> $blockSize), clearing part+bitmap; " +
                "DISCARDING $wastedRealtime buffered block(s) — realtime buffer wasted, will re-download from scratch")
            deleteParts()
        }
        // When a bitmap exists, loadBitmap keeps it only if its byte length equals (blockCount +
        // 7) / 8. For example, 20 blocks need 3 bytes.
        bitmap = when {
            FileSystem.SYSTEM.exists(bitmapFile) -> loadBitmap(blockCount)
            else -> {
                // Without the bitmap, a surviving .part/.meta can't be trusted.
                if (FileSystem.SYSTEM.exists(partFile) || FileSystem.SYSTEM.exists(metaFile)) {
                    micLog("SparsePartsStore", "bitmap missing but part/meta present, clearing to start fresh")
                    deleteParts()
                }
                ByteArray((blockCount + 7) / 8)
            }
        }
        // Only the first blockCount bits are counted, so padding bits in the last byte never
        // inflate receivedCount.
        receivedCount = countBits(bitmap, blockCount)
        // Persist blockSize so a resumed session can detect changed layout.
        saveBlockSize(blockSize)
        // The stream is opened only after any deleteParts call, because deleteParts closes the
        // stream and clears partStream.
        partStream = FileSystem.SYSTEM.openReadWrite(partFile, mustCreate = false, mustExist = false)
    }

    /**
     * Restore the persisted blockSize, if the meta file exists on disk.
     * Returns null when the persisted layout is missing or unparseable.
     */
    fun readSavedBlockSize(): Int? {
        if (!FileSystem.SYSTEM.exists(metaFile)) return null
        return runCatching {
            // A read failure or non-numeric content gives null, which callers treat the same as
            // having no meta file.
            FileSystem.SYSTEM.source(metaFile).buffer().use { it.readUtf8() }.trim().toInt()
        }.getOrNull()
    }

    fun loadBitmap(blockCount: Int): ByteArray {
        val expect = (blockCount + 7) / 8
        val b = readFileBytes(bitmapFile)
        if (b.size == expect) return b
        // Layout changed (size differs) — incompatible, reset part, bitmap and meta.
        micLog("SparsePartsStore", "bitmap size mismatch (expect=$expect, actual=${b.size}), reset")
        deleteParts()
        return ByteArray(expect)
    }

    /**
     * Each step is wrapped separately, so a failure in one step never skips the steps after it.
     * The stream is closed before the files are deleted.
     */
    fun deleteParts() {
        runCatching { partStream?.flush() }; runCatching { partStream?.close() }; partStream = null
        runCatching { FileSystem.SYSTEM.delete(partFile) }
        runCatching { FileSystem.SYSTEM.delete(bitmapFile) }
        runCatching { FileSystem.SYSTEM.delete(metaFile) }
    }

    /** Shrink the store's block span after open(): the bitmap is cut to the new
     *  block count so tail blocks are no longer counted as missing, the bitmap is
     *  saved and the part stream is closed. */
    fun trimTo(blockCount: Int) {
        this.blockCount = blockCount
        bitmap = bitmap.copyOf((blockCount + 7) / 8)
        // Clear bits beyond the new blockCount within a partial trailing byte so
        // they are not counted as received.
        val tailBits = blockCount and 7
        if (tailBits != 0) {
            // For blockCount 10, tailBits is 2, so byte 1 is masked with 0b11 and keeps only seqs
            // 8 and 9.
            val lastByteIndex = blockCount ushr 3
            if (lastByteIndex < bitmap.size) {
                val mask = (1 shl tailBits) - 1
                bitmap[lastByteIndex] = (bitmap[lastByteIndex].toInt() and mask).toByte()
            }
        }
        receivedCount = countBits(bitmap, blockCount)
        saveBitmap()
        runCatching { partStream?.flush() }; runCatching { partStream?.close() }; partStream = null
    }

    /**
     * Persist a received block. Idempotent on [seq]. A block whose length does
     * not fit the [blockSize] stored at [open] time is rejected and treated as
     * "not yet received" rather than marking the bitmap. Writes the body at
     * `seq * blockSize`.
     */
    fun writeBlock(seq: Int, data: ByteArray) {
        if (seq < 0 || seq >= blockCount) return
        val isLast = seq == blockCount - 1
        // The last block may be shorter, but never longer than blockSize; a
        // non-last block must be exactly blockSize.
        if (data.size > blockSize || (!isLast && data.size != blockSize)) {
            micLog("SparsePartsStore", "reject block seq=$seq len=${data.size} (blockSize=$blockSize isLast=$isLast) — treat as not received")
            return
        }
        val s = partStream ?: return
        // The block is written to the part file even when its bit is already set, so a duplicate
        // overwrites the same offset. Only the count and the bitmap save are skipped.
        s.write(seq.toLong() * blockSize, data, 0, data.size)
        // Skip disk write if bit already set (duplicate delivery)
        if (isBitSet(bitmap, seq)) return
        val byteIndex = seq ushr 3
        if (byteIndex < bitmap.size) {
            val mask = (1 shl (seq and 7)).toByte()
            bitmap[byteIndex] = (bitmap[byteIndex].toInt() or mask.toInt()).toByte()
        }
        // receivedCount goes up only when a bit goes from clear to set, so repeated delivery of a
        // block never counts twice.
        receivedCount++
        saveBitmap()
    }

    fun saveBitmap() {
        FileSystem.SYSTEM.sink(bitmapFile).buffer().use { it.write(bitmap) }
    }

    fun saveBlockSize(value: Int) {
        FileSystem.SYSTEM.sink(metaFile).buffer().use { it.writeUtf8(value.toString()) }
    }

    override fun isAccepted(seq: Int): Boolean {
        return seq >= 0 && seq < blockCount && isBitSet(bitmap, seq)
    }

    /** Missing seqs within [from, to), at most [max] of them. */
    fun getMissingSeqs(from: Int, to: Int, max: Int): ArrayList<Int> {
        // Starting capacity is capped at 256, so a large max does not allocate a large empty list
        // up front.
        val out = ArrayList<Int>(if (max <= 256) max else 256)
        // The range is clamped to [0, blockCount), so out-of-range bounds cannot report seqs
        // beyond the layout.
        val end = if (to > blockCount) blockCount else to
        var seq = if (from < 0) 0 else from
        while (seq < end) {
            if (!isBitSet(bitmap, seq)) {
                out.add(seq)
                if (out.size >= max) return out
            }
            seq++
        }
        return out
    }

    /** Stream the part file in 64KiB chunks up to [totalSize]. */
    fun assemble(sink: (ByteArray) -> Unit, totalSize: Long) {
        // Asking for at most one missing seq is enough to prove the file is complete, and it stops
        // at the first gap.
        val missing = getMissingSeqs(0, blockCount, 1)
        check(missing.isEmpty()) { "assemble aborted: missing seq=${missing.first()} (total=$blockCount)" }
        val s = partStream ?: FileSystem.SYSTEM.openReadWrite(partFile, mustCreate = false, mustExist = true).also { partStream = it }
        val buf = ByteArray(65536)
        var remaining = totalSize
        var offset = 0L
        while (remaining > 0) {
            val toRead = minOf(remaining, buf.size.toLong()).toInt()
            // The closed flag is read under the stream's lock. The read that follows runs outside
            // that lock.
            val lock: ReentrantLock = s.lock
            lock.lock()
            try {
                s.size() // throws IllegalStateException("closed") once the handle is closed
            } finally {
                lock.unlock()
            }
            val read = s.read(offset, buf, 0, toRead)
            // A zero or negative read before totalSize bytes are consumed means the part file is
            // shorter than expected, so assembly fails instead of looping forever.
            check(read > 0) { "part truncated: remaining=$remaining bytes" }
            // A full-size chunk is copied because buf is reused on the next pass, so the sink may
            // keep each chunk it receives.
            val chunk = if (read == buf.size) buf.copyOf() else buf.copyOfRange(0, read)
            sink(chunk)
            remaining -= read
            offset += read
        }
    }

    /**
     * Realtime mode: the block count is not known up front and the bitmap grows
     * as blocks arrive. An existing part and bitmap are reused only if they were
     * written with the same [blockSize]; otherwise everything is cleared.
     */
    fun openRealtime(blockSize: Int) {
        this.blockSize = blockSize
        this.blockCount = 0
        createParentDir(partFile)
        val savedBlockSize = readSavedBlockSize()
        // Reuse needs all three: a matching saved blockSize, an existing part file and an existing
        // bitmap.
        if (savedBlockSize != null && savedBlockSize == blockSize &&
            FileSystem.SYSTEM.exists(partFile) && FileSystem.SYSTEM.exists(bitmapFile)
        ) {
            // Reuse the persisted part and bitmap.
            bitmap = readFileBytes(bitmapFile)
            // In realtime mode blockCount stays 0, so every bit in the bitmap is counted.
            receivedCount = countBits(bitmap, bitmap.size * 8)
            micLog("SparsePartsStore", "realtime reuse existing part: blockSize=$blockSize buffered=$receivedCount")
        } else {
            if (FileSystem.SYSTEM.exists(partFile) || FileSystem.SYSTEM.exists(bitmapFile) || FileSystem.SYSTEM.exists(metaFile)) {
                micLog("SparsePartsStore", "realtime part not reusable (savedBlockSize=$savedBlockSize want=$blockSize), clearing")
            }
            deleteParts()
            bitmap = ByteArray(0)
            receivedCount = 0
        }
        // Persist blockSize so the next open() can detect a changed value.
        saveBlockSize(blockSize)
        partStream = FileSystem.SYSTEM.openReadWrite(partFile, mustCreate = false, mustExist = false)
    }

    override fun setActive(active: Boolean) {
        runCatching { partStream?.flush() }; runCatching { partStream?.close() }; partStream = null
        // With active false, this only closes the stream. The part file and both sidecars stay on
        // disk.
        if (!active) return
        val result = runCatching {
            // Resize the part file before the rename: to finalizedTargetSize when
            // known, otherwise to at most blockCount * blockSize.
            FileSystem.SYSTEM.openReadWrite(partFile, mustCreate = false, mustExist = true).use { raf ->
                var sz = finalizedTargetSize
                if (sz < 0L) {
                    // For example, blockSize 4096 with 3 blocks gives 12288. A smaller on-disk
                    // file keeps its own size, and a product of 0 or less means the on-disk size
                    // is used.
                    sz = blockSize.toLong() * blockCount
                    val onDisk = FileSystem.SYSTEM.metadataOrNull(partFile)?.size ?: 0L
                    if (sz <= 0L) sz = Long.MAX_VALUE
                    if (onDisk <= sz) sz = onDisk
                }
                raf.resize(sz)
            }
            // An existing target file is removed first so the rename can take its name.
            if (FileSystem.SYSTEM.exists(baseName.toPath())) FileSystem.SYSTEM.delete(baseName.toPath())
            val rename = runCatching { FileSystem.SYSTEM.atomicMove(partFile, baseName.toPath()) }
            if (rename.isFailure) {
                // Fall back to copy + delete when the move fails.
                FileSystem.SYSTEM.copy(partFile, baseName.toPath())
                FileSystem.SYSTEM.delete(partFile)
            }
            rename
        }
        val failure = result.exceptionOrNull()
        if (failure != null) {
            micLog("SparsePartsStore", "finalize rename failed: ${failure.message}")
            return
        }
        // The sidecars are not needed once the part is finalized.
        runCatching { FileSystem.SYSTEM.delete(bitmapFile) }
        runCatching { FileSystem.SYSTEM.delete(metaFile) }
    }

    /** Expected final file size applied by [setActive]; -1 = unknown. */
    var finalizedTargetSize: Long = -1L

    /**
     * Write one realtime block at its absolute offset `seq*blockSize` and mark
     * its bit, growing the bitmap as needed, so blocks can arrive in any order
     * and a repeated block rewrites the same offset without counting twice.
     * The body length must equal [blockSize]; otherwise the block is rejected
     * and treated as not received.
     */
    fun writeRealtimeBlock(seq: Int, data: ByteArray) {
        if (seq < 0) return
        // Realtime blocks have no known last block, so every block, including the final one, must
        // be exactly blockSize.
        if (blockSize <= 0 || data.size != blockSize) {
            micLog("SparsePartsStore", "reject realtime block seq=$seq len=${data.size} (blockSize=$blockSize) — treat as not received")
            return
        }
        val s = partStream ?: return
        s.write(seq.toLong() * blockSize, data, 0, data.size)
        val byteIndex = seq ushr 3
        // realtime bitmap grows by index, not by a fixed blockCount
        if (byteIndex + 1 > bitmap.size) bitmap = bitmap.copyOf(byteIndex + 1)
        if (isBitSet(bitmap, seq)) return
        if (byteIndex < bitmap.size) {
            val mask = (1 shl (seq and 7)).toByte()
            bitmap[byteIndex] = (bitmap[byteIndex].toInt() or mask.toInt()).toByte()
        }
        receivedCount++
        saveBitmap()
    }

    companion object {
        fun isBitSet(bitmap: ByteArray, seq: Int): Boolean {
            val idx = seq ushr 3
            if (idx >= bitmap.size) return false
            val mask = (1 shl (seq and 7))
            return (bitmap[idx].toInt() and mask) != 0
        }

        fun countBits(bitmap: ByteArray, max: Int): Int {
            var count = 0
            val limit = Math.min(max, bitmap.size * 8)
            for (seq in 0 until limit) if (isBitSet(bitmap, seq)) count++
            return count
        }

        fun createParentDir(path: okio.Path) {
            path.parent?.let { runCatching { FileSystem.SYSTEM.createDirectory(it, false) } }
        }

        fun readFileBytes(name: okio.Path): ByteArray =
            runCatching { FileSystem.SYSTEM.source(name).buffer().use { it.readByteArray() } }.getOrDefault(ByteArray(0))
    }
}
