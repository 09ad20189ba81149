/*
 * Holds the recording file type that InfoDecoder matched by code, defaulting to ORIGINAL when
 * unmatched. Encoding writes the constant's code byte. Equality uses enum identity, and hashing
 * uses the constant's own hashCode.
 */
package com.melsatra.insta360micsdk.internal;

public final class RecordFileTypeInfo extends AttributeInfo {
    public final RecordFileType recordFileType;

    public RecordFileTypeInfo(RecordFileType recordFileType) {
        this.recordFileType = recordFileType;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RecordFileTypeInfo)) return false;
        RecordFileTypeInfo otherC = (RecordFileTypeInfo) other;
        return this.recordFileType == otherC.recordFileType;
    }

    public int hashCode() {
        return this.recordFileType.hashCode();
    }

    public String toString() {
        return "RecordFileTypeInfo(recordFileType=" + this.recordFileType + ")";
    }
}
