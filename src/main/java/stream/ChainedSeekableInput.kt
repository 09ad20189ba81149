/*
 * Wraps a delegate whose role is set by the constructor: an extractor input or output, a seek
 * index, a file, a buffered source, or another instance of this class. Calls that report a
 * position subtract offset from the delegate's value, while reads, skips and peeks pass straight
 * through unshifted. Seek lookups cast the delegate to SeekIndex and index its parallel arrays by
 * segment number. With type 3, offset holds one 64-bit word and delegate points to the next word,
 * which isBitSet creates when it is first needed.
 */
package stream

import android.os.Looper
import buffers.BufferedSource
import cache.CacheEntry
import cache.CacheRecord
import checks.BroadcastSender
import ranges.SeekPoints
import segments.SeekableSource
import util.LogTags
import java.io.File

/**
 * Forwards reads, output and segment lookups to [delegate] with positions shifted by [offset];
 * with [type] 3 the fields form a chained bit set instead.
 */
class ChainedSeekableInput : ExtractorInput, ExtractorOutput, SeekableSource {

    /**
     * Fixed at construction; toString treats 3 as bit-set mode and the Int constructor gives 4 its
     * own starting values.
     */
    @JvmField val type: Int
    /**
     * Subtracted from delegate positions, or the 64 bits of one word in bit-set mode.
     */
    @JvmField var offset: Long = 0
    /**
     * Untyped, so each method casts it to the interface it needs, and a call that does not match
     * the delegate's real type throws ClassCastException.
     */
    @JvmField var delegate: Any? = null

    constructor(offset: Long, delegate: Any?, type: Int) {
        this.type = type
        this.offset = offset
        this.delegate = delegate
    }

    constructor(delegate: Any?, offset: Long, type: Int) {
        this.type = type
        this.delegate = delegate
        this.offset = offset
    }


    /**
     * File mode: type 8 with offset 200, the threshold deleteFileIfStale compares sizes against.
     */
    constructor(delegate: File) {
        this.type = 8
        this.delegate = delegate
        offset = 200
    }

    /**
     * The delegate output receives a ListenerBridge bound to this instance rather than the raw
     * callback.
     */
    override fun setSeekCallback(callback: SeekCallback) {
        (delegate as ExtractorOutput).setSeekCallback(ListenerBridge(this, callback, callback));
    }

    /**
     * When size exceeds offset and the caller is not on the main looper, it sleeps 200 ms, then
     * stamps the entry's access time even if interrupted; the target file is deleted in every
     * case. With offset 200, size 201 takes the wait and size 200 does not.
     */
    fun deleteFileIfStale(record: CacheRecord, target: Any?, size: Long) {
        val f = target as File;
        if (size > offset) {
            val entry = record as CacheEntry;

            if (Looper.myLooper() != Looper.getMainLooper()) {
                try {
                    Thread.sleep(200);
                } catch (e: InterruptedException) {
                    // Restores the interrupt flag so code further up the stack can still see it.
                    Thread.currentThread().interrupt();
                } finally {
                    entry.lastAccessMillis = System.currentTimeMillis();
                }

            }
        }
        f.equals(delegate as File?);
        f.delete();
    }

    override fun track(id: Int, trackType: Int): TrackOutput {
        return (delegate as ExtractorOutput).track(id, trackType);
    }

    override fun isSeekable(): Boolean {
        return true;
    }

    override fun getDurationUs(periodUs: Long, firstFrameOffset: Long): Long {
        return (delegate as SeekIndex).durationUs;
    }

    override fun getSeekStartUs(periodUs: Long, timeUs: Long): Long {
        return 0;
    }

    override fun getFirstFrameTime(): Long {
        return 0;
    }

    override fun getTimeUsAt(periodUs: Long): Long {
        return (delegate as SeekIndex).durationUs;
    }

    /**
     * The local offset shadows the field, so the returned seek point is not shifted; a segment
     * outside the arrays throws.
     */
    override fun getSeekPoints(segment: Long): SeekPoints {
        val index = delegate as SeekIndex;
        val i = segment.toInt();
        val offset = index.offsets[i];
        return SeekPoints(offset, index.sizes[i], null);
    }

    override fun getTimestampBeforeStart(periodUs: Long, timeUs: Long): Long {
        return -9223372036854775807L;
    }

    /**
     * Turns an absolute position into one relative to offset: position 1000 with offset 200 gives
     * 800.
     */
    override fun getSegmentOffset(segment: Long): Long {
        return (delegate as SeekIndex).positions[segment.toInt()] - offset;
    }

    override fun getSegmentTimeUs(segment: Long, periodUs: Long): Long {
        return (delegate as SeekIndex).timesUs[segment.toInt()];
    }

    /**
     * Adds offset back before searching positions, the reverse of the shift in getSegmentOffset;
     * with offset 200, time 600 is looked up as 800.
     */
    override fun findSegmentIndex(timeUs: Long, periodUs: Long): Long {
        val index = delegate as SeekIndex;
        val target = timeUs + offset;
        return LogTags.binarySearchFloor(index.positions, target, true).toLong();
    }

    override fun getLength(): Long {
        return (delegate as ExtractorInput).length - offset;
    }

    override fun getPosition(): Long {
        // Delegate at 1200 with offset 200 is reported as 1000.
        return (delegate as ExtractorInput).position - offset;
    }

    /**
     * These byte-level calls forward their arguments unchanged; only reported positions are
     * shifted.
     */
    override fun skipFully(length: Int) {
        (delegate as ExtractorInput).skipFully(length);
    }

    override fun peekBooleanNoPad(length: Int, allowEnd: Boolean): Boolean {
        return (delegate as ExtractorInput).peekBooleanNoPad(length, allowEnd);
    }

    override fun peekBoolean(length: Int, allowEnd: Boolean): Boolean {
        return (delegate as ExtractorInput).peekBoolean(length, allowEnd);
    }

    override fun skip(length: Int): Int {
        return (delegate as ExtractorInput).skip(length);
    }

    override fun readPartial(start: Int, length: Int, buffer: ByteArray): Int {
        return (delegate as ExtractorInput).readPartial(start, length, buffer);
    }

    override fun readFully(buffer: ByteArray, start: Int, length: Int) {
        (delegate as ExtractorInput).readFully(buffer, start, length);
    }

    override fun peekFully(start: Int, length: Int, buffer: ByteArray?) {
        (delegate as ExtractorInput).peekFully(start, length, buffer);
    }

    override fun tryReadFully(
        buffer: ByteArray?,
        start: Int,
        length: Int,
        allowEnd: Boolean
    ): Boolean {
        return (delegate as ExtractorInput).tryReadFully(
            buffer,
            start,
            length,
            allowEnd
        );
    }

    override fun resetPeekPosition() {
        (delegate as ExtractorInput).resetPeekPosition();
    }

    override fun resetPeekBuffer() {
        (delegate as ExtractorInput).resetPeekBuffer();
    }

    override fun getPeekPosition(): Long {
        return (delegate as ExtractorInput).peekPosition - offset;
    }

    override fun tryPeekFully(
        buffer: ByteArray?,
        start: Int,
        length: Int,
        allowEnd: Boolean
    ): Boolean {
        return (delegate as ExtractorInput).tryPeekFully(
            buffer,
            start,
            length,
            allowEnd
        );
    }

    override fun advancePeek(length: Int) {
        (delegate as ExtractorInput).advancePeek(length);
    }

    override fun read(buffer: ByteArray?, start: Int, length: Int): Int {
        return (delegate as ExtractorInput).read(buffer, start, length);
    }

    /**
     * Buffered mode: type 5 with offset 262144, that is 256 KiB.
     */
    constructor(delegate:
                BufferedSource) {
        this.type = 5;
        this.delegate = delegate;
        offset = 256 * 1024;
    }

    /**
     * In bit-set mode the next word's text comes first, then "xx", then this word in binary
     * without leading zeros; a word 5 chained to a word 2 prints 10xx101.
     */
    override fun toString(): String {
        return when (type) {
            3 -> {
                when (delegate as ChainedSeekableInput?) {
                    null ->
                        java.lang.Long.toBinaryString(offset);
                    else ->
                        "" + delegate.toString() + "xx" + java.lang.Long.toBinaryString(offset);
                }
            }

            else ->
                super.toString();
        }
    }

    /**
     * Type 0 wraps an input so positions read relative to offset; the delegate's current position
     * is checked to be at least offset before it is stored.
     */
    constructor(delegate:
                ExtractorInput, offset: Long) {
        this.type = 0;
        this.delegate = delegate;
        BroadcastSender.checkArgument(delegate.position >= offset);
        this.offset = offset;
    }

    /**
     * Type 4 starts at 10000; any other type, including a fresh type 3 word, starts with all bits
     * clear and no delegate.
     */
    constructor(type: Int) {
        this.type = type;
        when (type) {
            4 -> {
                this.delegate = null;
                offset = 10000;
            }

            else -> {
                offset = 0;
            }
        }
    }

    // Counts the set bits below [bit], continuing into the chained set past 64 bits.
    fun countBitsBefore(bit: Int): Int {

        when (val next = delegate as ChainedSeekableInput?) {
            null -> {
            if (bit >= 64)
                return java.lang.Long.bitCount(offset);
            // The mask (1 shl bit) - 1 keeps bits below bit: offset 0b1011 with bit 2 masks to
            // 0b11 and counts 2.
            return java.lang.Long.bitCount(offset and ((1L shl bit) - 1L));
        }
            else -> {
                if (bit < 64)
                    return java.lang.Long.bitCount(offset and ((1L shl bit) - 1L));
                // At bit 64 or beyond the whole word counts, and the rest recurses into the next
                // word with bit - 64.
                return java.lang.Long.bitCount(offset) + next.countBitsBefore(bit - 64);
            }
        }

    }

    /**
     * A read at bit 64 or above appends empty words as needed, so lookups grow the chain; bit 130
     * creates two words and tests bit 2 of the third.
     */
    fun isBitSet(bit: Int): Boolean {
        if (bit >= 64) {
            if (delegate as ChainedSeekableInput? == null)
                delegate = ChainedSeekableInput(3);
            return (delegate as ChainedSeekableInput).isBitSet(bit - 64);
        } else return (offset and (1L shl bit)) != 0L;

    }

    /**
     * Zeroes every word along the chain but keeps the words linked.
     */
    fun clearAll() {
        offset = 0;
        val next = delegate as ChainedSeekableInput?;
        if (next != null)
            next.clearAll();
    }
}
