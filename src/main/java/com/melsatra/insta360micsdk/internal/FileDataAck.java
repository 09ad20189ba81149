/*
 * Immutable value that pairs a chunk sequence number with its ACK type and compares both fields.
 */
package com.melsatra.insta360micsdk.internal;


/**
 * 文件分片 ACK 信息。
 * @property seq 关联的分片序号。
 * @property ackType ACK 类型。
 */
public final class FileDataAck {
    public final int seq;
    public final AckType ackType;

    public FileDataAck(int seq, AckType ackType) {
        this.seq = seq;
        this.ackType = ackType;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FileDataAck)) {
            return false;
        }
        FileDataAck other = (FileDataAck) o;
        if (seq != other.seq) {
            return false;
        }
        // Identity comparison is enough for enum constants.
        return ackType == other.ackType;
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(seq) * 31;
        // The hash is seq * 31 plus the hash of ackType, so seq 2 contributes 62.
        return ackType.hashCode() + result;
    }

    @Override
    public final String toString() {
        // seq is printed unsigned, so a negative int shows as a large positive number.
        return "FileDataAck(seq=" + Integer.toUnsignedString(seq) + ", ackType=" + ackType + ")";
    }
}
