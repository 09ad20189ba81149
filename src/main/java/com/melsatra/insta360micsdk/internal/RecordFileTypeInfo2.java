/*
 * Immutable value object holding one RecordFileType, compared with == and hashed from the held
 * value.
 */
package com.melsatra.insta360micsdk.internal;

public final class RecordFileTypeInfo2 extends AttributeInfo2 {

    public final RecordFileType recordFileType;

    public RecordFileTypeInfo2(RecordFileType recordFileType) {
        this.recordFileType = recordFileType;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RecordFileTypeInfo2)) {
            return false;
        }
        RecordFileTypeInfo2 otherInfo = (RecordFileTypeInfo2) other;
        return this.recordFileType == otherInfo.recordFileType;
    }

    @Override
    public int hashCode() {
        // Needs a non-null recordFileType; a null field throws NullPointerException here.
        return this.recordFileType.hashCode();
    }

    @Override
    public String toString() {
        // Concatenation prints a null field as the text null rather than throwing.
        return "RecordFileTypeInfo(recordFileType=" + this.recordFileType + ")";
    }
}
