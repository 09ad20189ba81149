/*
 * Maps a request batch to and from Jce fields: readFrom and writeTo use the same tags in ascending
 * order. A null item list or header is left out on write and reads back as null.
 */
package com.tencent.obdarel.sdk.base;

import java.util.ArrayList;

/**
 * A batch of requests: the items (tag 0), the batch sequence (1), the header (2) and an option (3).
 */
public final class BatchRequest extends JceStruct {
    public ArrayList<RequestItem> items;
    public int sequence;
    public RequestHeader header;
    public int option;

    @Override
    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream in) {
        // The one RequestItem in this list only tells readObject the element type; each element is
        // decoded into a fresh instance.
        ArrayList<Object> shape = new ArrayList<>();
        shape.add(new RequestItem());
        this.items = (ArrayList<RequestItem>) in.readObject(shape, 0, false);
        this.sequence = in.readInt(0, 1, false);
        this.header = (RequestHeader) in.readStruct(new RequestHeader(), 2, false);
        this.option = in.readInt(0, 3, false);
    }

    @Override
    public void writeTo(JceOutputStream out) {
        if (this.items != null) {
            out.writeList(this.items, 0);
        }
        out.writeInt(this.sequence, 1);
        if (this.header != null) {
            out.writeStruct(this.header, 2);
        }
        out.writeInt(this.option, 3);
    }
}
