/*
 * Presents a ByteString array as a random-access List, storing an int directory array alongside
 * it. The lookup methods accept only ByteString and answer false or -1 for anything else,
 * including null, before deferring to BaseList.
 */
package app.bytes;

import collection.BaseList;

import java.util.RandomAccess;

public final class SegmentList extends BaseList implements RandomAccess {
    public final ByteString[] segments;
    public final int[] directory;

    public SegmentList(ByteString[] byteStrings, int[] directory) {
        super(0);
        this.segments = byteStrings;
        this.directory = directory;
    }

    @Override
    public final boolean contains(Object obj) {
        // The instanceof test also rejects null, so BaseList's search only ever sees a ByteString.
        if (!(obj instanceof ByteString)) {
            return false;
        }
        return super.contains((ByteString) obj);
    }

    @Override
    public final int getSize() {
        // The size is the length of the segments array and cannot change after construction.
        return this.segments.length;
    }

    @Override
    public final Object get(int i10) {
        // Indexes the array directly, so an index outside 0 to size-1 throws
        // ArrayIndexOutOfBoundsException.
        return this.segments[i10];
    }

    @Override
    public final int indexOf(Object obj) {
        // Non-ByteString arguments and null report -1 without searching; lastIndexOf below follows
        // the same rule.
        if (!(obj instanceof ByteString)) {
            return -1;
        }
        return super.indexOf((ByteString) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof ByteString)) {
            return -1;
        }
        return super.lastIndexOf((ByteString) obj);
    }
}
