/*
 * Immutable value holding a file size, a block count and a block size, with field-wise equality,
 * hashing and a string form.
 */
package com.melsatra.insta360micsdk.internal;

public final class RealTimeEndResult {
    public final long fileSize;
    public final int totalBlocks;
    public final int blockSize;

    public RealTimeEndResult(long fileSize, int totalBlocks, int blockSize) {
        this.fileSize = fileSize;
        this.totalBlocks = totalBlocks;
        this.blockSize = blockSize;
    }

    @Override
    public final boolean equals(Object other) {
        // Any other type or null is unequal; the first differing field ends the check.
        if (this != other) {
            if (other instanceof RealTimeEndResult) {
                RealTimeEndResult realTimeEndResult = (RealTimeEndResult) other;
                if (this.fileSize != realTimeEndResult.fileSize) {
                    return false;
                }
                if (this.totalBlocks != realTimeEndResult.totalBlocks) {
                    return false;
                }
                if (this.blockSize != realTimeEndResult.blockSize) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Long.hashCode folds the high half of fileSize into the low half, so sizes beyond 32 bits
        // still change the hash.
        return (((Long.hashCode(this.fileSize) * 31) + Integer.hashCode(this.totalBlocks)) * 31) + Integer.hashCode(this.blockSize);
    }

    @Override
    public final String toString() {
        // fileSize and totalBlocks print unsigned but blockSize signed: -1 shows as 4294967295 for
        // totalBlocks and as -1 for blockSize.
        return "RealTimeEndResult(fileSize=" + Long.toUnsignedString(this.fileSize) + ", totalBlocks=" + Integer.toUnsignedString(this.totalBlocks) + ", blockSize=" + this.blockSize + ")";
    }
}
