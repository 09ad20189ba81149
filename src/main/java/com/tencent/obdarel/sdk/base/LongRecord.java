/*
 * Holds one long under JCE tag 0, which is optional on read and left out of the output while it is
 * 0.
 */
package com.tencent.obdarel.sdk.base;

public final class LongRecord extends JceStruct {

    public long field0 = 0;

    public LongRecord() {

    }

    @Override
    public final void readFrom(JceInputStream input) {
        this.field0 = input.read(this.field0, 0, false);
    }

    @Override
    public final void writeTo(JceOutputStream output) {
        if (this.field0 != 0L) {
            output.write(this.field0, 0);
        }
    }
}
