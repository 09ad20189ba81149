/*
 * Immutable snapshot of stream counters: received, duplicate and gap counts, the lowest and
 * highest sequence, total bytes, a CRC error count and a lead time in milliseconds. Instances
 * never change, so an update builds a new snapshot through copy. Equality, hashing and text cover
 * all eight fields.
 */
package com.melsatra.insta360micsdk.internal;


public final class RtsStats2 {
    public final long bytes;
    public final int crcErrors;
    public final int duplicates;
    public final int gaps;
    public final int maxSeq;
    public final int minSeq;
    public final long receiveLeadMs;
    public final int received;

    public RtsStats2() {
        // The empty snapshot has zero counts and -1 for minSeq and maxSeq, so one with no bounds
        // set can be told apart from one whose bounds are 0.
        this(0, 0, 0, -1, -1, 0, 0, 0);
    }

    public RtsStats2(int received, int duplicates, int gaps, int minSeq, int maxSeq, long bytes, int crcErrors, long receiveLeadMs) {
        this.received = received;
        this.duplicates = duplicates;
        this.gaps = gaps;
        this.minSeq = minSeq;
        this.maxSeq = maxSeq;
        this.bytes = bytes;
        this.crcErrors = crcErrors;
        this.receiveLeadMs = receiveLeadMs;
    }

    // Each set bit in mask keeps the matching value of stats instead of the given one.
    public static RtsStats2 copy(RtsStats2 stats, int received, int duplicates, int gaps, int minSeq, int maxSeq, long bytes, int crcErrors, long receiveLeadMs, int mask) {
        // Example: mask 0x21 keeps received and bytes from stats and takes the other six values
        // from the arguments.
        int newReceived = (mask & 1) != 0 ? stats.received : received;
        int newDuplicates = (mask & 2) != 0 ? stats.duplicates : duplicates;
        int newGaps = (mask & 4) != 0 ? stats.gaps : gaps;
        int newMinSeq = (mask & 8) != 0 ? stats.minSeq : minSeq;
        int newMaxSeq = (mask & 0x10) != 0 ? stats.maxSeq : maxSeq;
        long newBytes = (mask & 0x20) != 0 ? stats.bytes : bytes;
        int newCrcErrors = (mask & 0x40) != 0 ? stats.crcErrors : crcErrors;
        long newReceiveLeadMs = (mask & 0x80) != 0 ? stats.receiveLeadMs : receiveLeadMs;
        stats.getClass();
        return new RtsStats2(newReceived, newDuplicates, newGaps, newMinSeq, newMaxSeq, newBytes, newCrcErrors, newReceiveLeadMs);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RtsStats2)) {
            return false;
        }
        RtsStats2 statsOther = (RtsStats2) other;
        if (this.received != statsOther.received) {
            return false;
        }
        if (this.duplicates != statsOther.duplicates) {
            return false;
        }
        if (this.gaps != statsOther.gaps) {
            return false;
        }
        if (this.minSeq != statsOther.minSeq) {
            return false;
        }
        if (this.maxSeq != statsOther.maxSeq) {
            return false;
        }
        if (this.bytes != statsOther.bytes) {
            return false;
        }
        if (this.crcErrors != statsOther.crcErrors) {
            return false;
        }
        // Fields are compared one by one in constructor order, and the first mismatch returns
        // false.
        return this.receiveLeadMs == statsOther.receiveLeadMs;
    }

    @Override
    public final int hashCode() {
        // Each field folds in as (h + hash) * 31 in constructor order; receiveLeadMs is added last
        // without a final multiply, so changing the order changes every hash.
        int result = Integer.hashCode(this.received) * 31;
        // Objects.hashCode on an int boxes it and returns the same value Integer.hashCode would.
        int afterDuplicates = ((result + java.util.Objects.hashCode(this.duplicates)) * 31);
        int afterGaps = ((afterDuplicates + java.util.Objects.hashCode(this.gaps)) * 31);
        int afterMinSeq = ((afterGaps + java.util.Objects.hashCode(this.minSeq)) * 31);
        // This line folds in two steps, maxSeq and then bytes, which goes through Long.hashCode so
        // its high and low halves both count.
        int afterBytes = ((((afterMinSeq + java.util.Objects.hashCode(this.maxSeq)) * 31) + Long.hashCode(this.bytes)) * 31);
        int afterCrcErrors = ((afterBytes + java.util.Objects.hashCode(this.crcErrors)) * 31);
        return Long.hashCode(this.receiveLeadMs) + afterCrcErrors;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("RtsStats(received=").append(this.received).append(", duplicates=").append(this.duplicates).append(", gaps=");
        builder.append(this.gaps).append(", minSeq=").append(this.minSeq).append(", maxSeq=");
        return builder.append(this.maxSeq).append(", bytes=").append(this.bytes).append(", crcErrors=").append(this.crcErrors)
                .append(", receiveLeadMs=").append(this.receiveLeadMs).append(")").toString();
    }
}
