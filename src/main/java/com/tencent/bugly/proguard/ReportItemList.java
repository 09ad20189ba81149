/*
 * Wraps a list of ReportItem records as a JCE struct, writing the list at tag 0 and reading it
 * back from the same tag.
 */
package com.tencent.bugly.proguard;

import java.util.ArrayList;

public final class ReportItemList extends JceStruct implements Cloneable {
    /**
     * Shared sample list with one empty ReportItem, built on first read and reused so the reader
     * knows the element type.
     */
    public static ArrayList<ReportItem> template;
    public ArrayList<ReportItem> items = null;

    public ReportItemList() {
    }

    public ReportItemList(ArrayList<ReportItem> arrayList) {
        this.items = arrayList;
    }

    @Override // com.tencent.bugly.proguard.JceStruct
    public final void display(StringBuilder builder, int level) {
    }

    @Override // com.tencent.bugly.proguard.JceStruct
    public final void writeTo(JceWriter jceOutputStream) {
        jceOutputStream.write(this.items, 0);
    }

    @Override // com.tencent.bugly.proguard.JceStruct
    public final void readFrom(JceReader jceInputStream) {
        if (template == null) {
            ArrayList<ReportItem> arrayList = new ArrayList<>();
            ReportItem reportItem = new ReportItem();
            arrayList.add(reportItem);
            template = arrayList;
        }
        // Tag 0 is read as required, and the result replaces items.
        this.items = (ArrayList) jceInputStream.read((Object) template, 0, true);
    }
}
