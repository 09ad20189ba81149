/*
 * Converts a report entry to and from a tagged field stream using field numbers 0, 1, 3, 4, 5, 6
 * and 8. readFrom and writeTo must use the same numbers for a round trip to restore each value.
 */
package com.obdarel.sdk.pri_mini;

public final class ReportItem extends ProtoMessage implements Cloneable {
    /**
     * Shared static instance passed to readStruct for field 8; this class never assigns it to
     * detail.
     */
    public static final ReportDetail detailDefault = new ReportDetail();
    public int errorCode = 0;
    public String name = "";
    public int type = 0;
    public int flags = 0;
    public String tag = "";
    public long timestamp = 0;
    public ReportDetail detail = null;

    @Override // com.obdarel.sdk.pri_mini.ProtoMessage
    public final void readFrom(ProtoReader protoReader) {
        // Each numeric read passes the field's current value along with its tag number.
        this.errorCode = protoReader.readInt(this.errorCode, 0, true);
        this.name = protoReader.readString(1, true);
        this.type = protoReader.readInt(this.type, 3, false);
        this.flags = protoReader.readInt(this.flags, 4, false);
        this.tag = protoReader.readString(5, false);
        this.timestamp = protoReader.readLong(this.timestamp, 6, false);
        // The cast relies on readStruct returning a ReportDetail for field 8.
        this.detail = (ReportDetail) protoReader.readStruct(detailDefault, 8, false);
    }

    @Override // com.obdarel.sdk.pri_mini.ProtoMessage
    public final void writeTo(ProtoWriter protoWriter) {
        // Fields 0 and 1 are written unconditionally, matching the true flag they are read with.
        protoWriter.writeInt(this.errorCode, 0);
        protoWriter.writeString(this.name, 1);
        int type = this.type;
        // Zero numeric values are left out. For example, type 0 writes no field 3, so a later read
        // leaves type at its current value.
        if (type != 0) {
            protoWriter.writeInt(type, 3);
        }
        int flags = this.flags;
        if (flags != 0) {
            protoWriter.writeInt(flags, 4);
        }
        String tag = this.tag;
        // An empty tag is still written as field 5; only null skips it.
        if (tag != null) {
            protoWriter.writeString(tag, 5);
        }
        long timestamp = this.timestamp;
        if (timestamp != 0) {
            protoWriter.writeLong(timestamp, 6);
        }
        ReportDetail detail = this.detail;
        // A null detail writes no field 8.
        if (detail != null) {
            protoWriter.writeStruct(detail, 8);
        }
    }
}
