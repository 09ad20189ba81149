/*
 * Struct holding an integer id and four floats under tags 0 to 4; z and w, under tags 3 and 4, may
 * be left out.
 */
package com.tencent.obdarel.sdk.base;

public final class FloatRecord extends JceStruct {

    public int id = 0;
    public float x = 0.0f;
    public float y = 0.0f;
    public float z = 0.0f;
    public float w = 0.0f;

    @Override
    public final void readFrom(JceInputStream jceInputStream) {
        this.id = jceInputStream.readInt(this.id, 0, true);
        this.x = jceInputStream.readFloat(this.x, 1, true);
        this.y = jceInputStream.readFloat(this.y, 2, true);
        // Unlike tags 0 to 2, which pass true, tags 3 and 4 pass false. The current z and w, zero
        // by default, serve as the values passed for them.
        this.z = jceInputStream.readFloat(this.z, 3, false);
        this.w = jceInputStream.readFloat(this.w, 4, false);
    }

    @Override
    public final void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.writeInt(this.id, 0);
        jceOutputStream.writeFloat(this.x, 1);
        jceOutputStream.writeFloat(this.y, 2);
        // A zero z or w is not written at all, so a record with z = 0 is encoded without a tag 3
        // entry.
        if (this.z != 0.0f) {
            jceOutputStream.writeFloat(this.z, 3);
        }
        if (this.w != 0.0f) {
            jceOutputStream.writeFloat(this.w, 4);
        }
    }
}
