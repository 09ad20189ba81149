package com.obdarel.sdk.pri_mini;

/**
 * The key request of a session: type (tag 0), mode (1), key id (2) and the session secret sealed
 * with the server's public key (3).
 */
public final class KeyRequest extends ProtoMessage {
    public int type;
    public int mode;
    public String keyId;
    public byte[] encryptedKey;

    @Override
    public void readFields(ProtoReader r) {
        this.type = r.readInt(0, 0, false);
        this.mode = r.readInt(0, 1, false);
        this.keyId = r.readString(2, false);
        this.encryptedKey = r.readBytes(3, false);
    }

    @Override
    public void writeFields(ProtoWriter w) {
        w.writeInt(this.type, 0);
        w.writeInt(this.mode, 1);
        if (this.keyId != null) {
            w.writeString(this.keyId, 2);
        }
        if (this.encryptedKey != null) {
            w.writeBytes(3, this.encryptedKey);
        }
    }
}
