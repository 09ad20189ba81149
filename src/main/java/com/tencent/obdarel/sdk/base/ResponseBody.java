package com.tencent.obdarel.sdk.base;

/**
 * A reply: its status (tag 0), an optional pushed config (tag 1, a ConfigData) and the payload
 * (tag 2, a ListMessage of records, encrypted and compressed unless the status flags say not).
 */
public final class ResponseBody extends JceStruct {
    public ResponseStatus status;
    public byte[] configBytes;
    public byte[] payload;

    @Override
    public void readFrom(JceInputStream in) {
        this.status = (ResponseStatus) in.readStruct(new ResponseStatus(), 0, false);
        this.configBytes = (byte[]) in.readObject(new byte[0], 1, false);
        this.payload = (byte[]) in.readObject(new byte[0], 2, false);
    }

    @Override
    public void writeTo(JceOutputStream out) {
        if (this.status != null) {
            out.writeStruct(this.status, 0);
        }
        if (this.configBytes != null) {
            out.writeBytes(1, this.configBytes);
        }
        if (this.payload != null) {
            out.writeBytes(2, this.payload);
        }
    }
}
