/*
 * Serves two uses over one untyped buffers field, chosen by constructor. The byte-array
 * constructor lays out fixed-stride entries, each a key of 8 bytes (direct) or 4 bytes followed by
 * a payload, searched by findIndex and exposed through asSequence and createSlice. The no-argument
 * constructor keeps a stack of reusable PooledBuffer objects of 65536 bytes. obtain pops from it
 * or allocates, recycleChain pushes buffers back and wakes waiters, and setLimit with trimToLimit
 * drops free buffers beyond a limit. Fields mean different things in each mode, so each method
 * needs an object made by its mode's constructor.
 */
package app.stream;

import app.sequences.IndexRange;
import app.sequences.IndexSequence;
import app.buffers.BufferSlice;
import app.core.ResConfigTaskRunner;
import app.logger.Logger2;
import app.chain.ChainNode;
import app.logging.LogTags;
import app.collectionutils.CollectionUtils;
import app.io.CloseUtil;

import java.util.Arrays;

public final class ByteBufferPool {
    public int freeCount;
    public final boolean direct;
    public final int headerSize;
    public int stride;
    public int capacity;
    public Object buffers;

    public ByteBufferPool(int headerSize, byte[] buffers, boolean direct) {
        this.direct = direct;
        // In this mode freeCount holds the per-entry payload length, later passed as the slice
        // limit.
        this.freeCount = headerSize;
        this.buffers = buffers;
        // Each entry's header is 8 bytes when direct, otherwise 4.
        this.headerSize = direct ? 8 : 4;
        // Stride is payload plus key width: a payload of 12 with direct keys gives 20 bytes per
        // entry, so a 200-byte array holds 10 entries.
        int stride = headerSize + this.headerSize;
        this.stride = stride;
        this.capacity = buffers.length / stride;
    }

    public ByteBufferPool() {
        this.direct = true;
        // In this mode headerSize is the byte size of each newly allocated buffer, and the stack
        // starts with room for 100.
        this.headerSize = 65536;
        this.freeCount = 0;
        this.buffers = new PooledBuffer[100];
    }

    public synchronized PooledBuffer obtain() {
        // capacity counts buffers handed out: obtain raises it and recycleChain lowers it.
        this.capacity = this.capacity + 1;
        if (this.freeCount > 0) {
            PooledBuffer[] pooledBuffers = (PooledBuffer[]) this.buffers;
            int idx = this.freeCount - 1;
            this.freeCount = idx;

            PooledBuffer buffer = pooledBuffers[idx];
            if (buffer == null) {
                throw null;
            }
            ((PooledBuffer[]) this.buffers)[this.freeCount] = null;
            return buffer;
        }

        PooledBuffer newBuffer = new PooledBuffer(new byte[this.headerSize], 0);
        PooledBuffer[] arr = (PooledBuffer[]) this.buffers;
        // The stack doubles once outstanding buffers outnumber its slots, e.g. the 101st
        // outstanding buffer grows 100 slots to 200, so later returns have room.
        if (this.capacity > arr.length) {
            this.buffers = Arrays.copyOf(arr, arr.length * 2);
        }
        return newBuffer;
    }

    // Binary search over the entry keys; returns the complement of the insertion point when absent.
    public int findIndex(long value) {
        int low = 0;
        int high = this.capacity - 1;

        while (low <= high) {
            int mid = (low + high) >>> 1;
            long current;

            byte[] data = (byte[]) this.buffers;
            if (this.direct) {
                // Keys sit at the start of each entry, read as a long when direct and an int
                // otherwise; entries must be sorted ascending by key.
                current = CloseUtil.readLong(this.stride * mid, data);
            } else {
                current = CloseUtil.readInt(this.stride * mid, data);
            }

            if (current < value) {
                low = mid + 1;
            } else {
                // Neither less nor greater means the key equals value.
                if (current <= value) {
                    return mid;
                }
                high = mid - 1;
            }
        }

        // Example: keys 10, 20, 30 and value 25 end with low at 2, returning -3.
        return ~low;
    }

    public IndexSequence asSequence() {
        // One index per entry, from 0 up to but not including capacity.
        IndexRange indices = CollectionUtils.toIndexRange(Logger2.rangeUntil(0, this.capacity));
        ResConfigTaskRunner mapper = new ResConfigTaskRunner(this, 8);
        return new IndexSequence(indices, mapper);
    }

    public BufferSlice createSlice(int index) {
        int baseOffset = this.headerSize;
        // The slice starts past the entry's key: with stride 20 and key width 8, entry 3 starts at
        // byte 68.
        int startPos = (this.stride * index) + baseOffset;

        byte[] data = (byte[]) this.buffers;
        int limit = this.freeCount;
        boolean direct = this.direct;

        return new BufferSlice(data, startPos, limit, direct);
    }

    public synchronized void recycleChain(ChainNode chain) {
        ChainNode current = chain;

        while (current != null) {
            PooledBuffer[] pool = (PooledBuffer[]) this.buffers;
            // Each buffer goes into the slot at freeCount, which then advances, and the
            // outstanding count drops by one.
            int nextIndex = this.freeCount++;

            PooledBuffer buffer = (PooledBuffer) current.value;
            if (buffer == null) {
                throw null;
            }

            pool[nextIndex] = buffer;
            this.capacity = this.capacity - 1;

            ChainNode next = (ChainNode) current.next;
            // The walk stops at the chain's end or at the first node without a buffer.
            if (next == null || (PooledBuffer) next.value == null) {
                current = null;
            } else {
                current = next;
            }
        }

        // Threads waiting on this pool's monitor are woken after the chain is pushed.
        notifyAll();
    }

    public synchronized void setLimit(int newLimit) {
        // Only a lower limit trims; a higher one is just stored.
        boolean trim = newLimit < this.stride;
        this.stride = newLimit;
        if (trim) {
            trimToLimit();
        }
    }

    public synchronized void trimToLimit() {
        // slotCount turns the limit and buffer size into a buffer count, and outstanding buffers
        // count against it.
        int targetStride = LogTags.slotCount(this.stride, this.headerSize);
        // Example: a count of 10 with 4 outstanding keeps 6 free buffers, so a stack of 9 is cut
        // to 6; a stack of 6 or fewer is left alone.
        int needed = Math.max(0, targetStride - this.capacity);

        if (needed >= this.freeCount) {
            return;
        }

        Arrays.fill((PooledBuffer[]) this.buffers, needed, this.freeCount, null);
        this.freeCount = needed;
    }
}
