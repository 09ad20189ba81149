// Stand-in for Bugly's tagged-record base (Tencent's JCE, not served): a record writes its fields
// under numeric tags and reads them back by tag (see JceWriter / JceReader).
package com.tencent.bugly.proguard;

public abstract class JceStruct {
    public abstract void writeTo(JceWriter writer);

    public abstract void readFrom(JceReader reader);

    public void display(StringBuilder builder, int level) {
    }

    public byte[] toByteArray() {
        JceWriter w = new JceWriter();
        writeTo(w);
        return w.toByteArray();
    }
}
