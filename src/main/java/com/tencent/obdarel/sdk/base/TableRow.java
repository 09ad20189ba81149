/*
 * Holds a fixed table row of three integers, a label and flags; toString prints it as one padded
 * text line.
 */
package com.tencent.obdarel.sdk.base;

import app.task.ExceptionMessageBuilder;

public final class TableRow {
    public final int index;
    public final String label;
    public final int total;
    public final int count;
    public final int flags;

    public TableRow(int index, int count,
                    String label, int total, int flags) {
        this.index = index;
        this.count = count;
        this.label = label;
        this.total = total;
        this.flags = flags;
    }

    @Override
    public final String toString() {
        // "% 6d" pads each number to six characters with a leading space for non-negative values.
        // For example, index 7, count 12 and total 300 give "     7", "    12" and "   300". The
        // flags field is not printed.
        String a = String.format("% 6d", index);
        String b = String.format("% 6d", count);
        String c = String.format("% 6d", total);
        return ExceptionMessageBuilder.concat("", a, "    ", b, "    ")
                .append(c)
                .append("    ")
                .append(label)
                .toString();
    }
}
