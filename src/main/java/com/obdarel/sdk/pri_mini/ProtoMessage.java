package com.obdarel.sdk.pri_mini;

import com.tencent.obdarel.sdk.base.JceInputStream;
import com.tencent.obdarel.sdk.base.JceOutputStream;
import com.tencent.obdarel.sdk.base.JceStruct;

/**
 * A tagged message of the overseas SDK (the same wire format as the domestic JceStruct). A message
 * reads and writes itself through readFrom/writeTo, which by default run readFields/writeFields.
 */
public abstract class ProtoMessage extends JceStruct implements Payload {
    public void readFrom(ProtoReader reader) {
        readFields(reader);
    }

    public void writeTo(ProtoWriter writer) {
        writeFields(writer);
    }

    public void readFields(ProtoReader reader) {
    }

    public void writeFields(ProtoWriter writer) {
    }

    @Override
    public final void readFrom(JceInputStream in) {
        readFrom(new ProtoReader(in));
    }

    @Override
    public final void writeTo(JceOutputStream out) {
        writeTo(new ProtoWriter(out));
    }
}
