// Stand-in for Bugly's report item record (Tencent Bugly SDK, not in the tree): the element type of
// ReportItemList. No file sets or reads a field of it (its one caller builds an empty item as the
// list's read template), so it carries no fields.
package com.tencent.bugly.proguard;

public final class ReportItem extends JceStruct {
    @Override
    public void writeTo(JceWriter writer) {
    }

    @Override
    public void readFrom(JceReader reader) {
    }
}
