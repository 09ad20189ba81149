package com.obdarel.sdk.pri_mini;

import java.util.ArrayList;

/**
 * The answer items of a reply (tag 0, SecurityEnvelope).
 */
public final class ContainerMessage extends ProtoMessage {
    public ArrayList items;

    @Override
    public void readFields(ProtoReader r) {
        ArrayList<Object> shape = new ArrayList<>();
        shape.add(new SecurityEnvelope());
        this.items = (ArrayList) r.readList(shape, 0, false);
    }

    @Override
    public void writeFields(ProtoWriter w) {
        if (this.items != null) {
            w.writeList(this.items, 0);
        }
    }
}
