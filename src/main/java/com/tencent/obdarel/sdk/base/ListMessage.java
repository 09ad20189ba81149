/*
 * Wraps the reply's record list as Jce tag 0 for reading and writing.
 */
package com.tencent.obdarel.sdk.base;

import java.util.ArrayList;

/**
 * The records of a reply (tag 0, RecordItem).
 */
public final class ListMessage extends JceStruct {
    public ArrayList items;

    @Override
    public void readFrom(JceInputStream in) {
        // The single RecordItem tells readObject to decode each element as a new RecordItem; items
        // stays null when tag 0 is absent.
        ArrayList<Object> shape = new ArrayList<>();
        shape.add(new RecordItem());
        this.items = (ArrayList) in.readObject(shape, 0, false);
    }

    @Override
    public void writeTo(JceOutputStream out) {
        if (this.items != null) {
            out.writeList(this.items, 0);
        }
    }
}
