/*
 * Serializable struct made of a sequence number, a type and a list of FloatRecord entries, stored
 * under field tags 0, 1 and 2.
 */
package com.tencent.obdarel.sdk.base;

import java.util.ArrayList;

public final class EntryList extends JceStruct {
    // Template that tells the input stream which element type the list holds.
    public static ArrayList recordTemplate;

    public long sequence = 0;
    public int type = 0;
    public ArrayList records = null;
    public int extra = 0;

    /**
     * All three fields are passed as required, and the list is decoded against a one-element
     * template so the stream knows which struct type to build for each entry.
     */
    @Override
    public final void readFrom(JceInputStream jceInputStream) {
        this.sequence = jceInputStream.readLong(this.sequence, 0, true);
        this.type = jceInputStream.readInt(this.type, 1, true);
        // The template is built on the first read and then reused by every instance.
        if (recordTemplate == null) {
            recordTemplate = new ArrayList();
            recordTemplate.add(new FloatRecord());
        }
        this.records = (ArrayList) jceInputStream.readObject(recordTemplate, 2, true);
    }

    @Override
    public final void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.writeLong(this.sequence, 0);
        jceOutputStream.writeInt(this.type, 1);
        // A null records list is written as a list with count zero, so it reads back as an empty
        // list rather than null.
        jceOutputStream.writeList(this.records, 2);
    }
}
