package com.tencent.obdarel.sdk.base;

import java.util.List;

/**
 * A reported scene: its name, code and the points (ReportPoint) recorded for it.
 */
public final class ReportEntry {
    public final String name;
    public final int code;
    public final List points;

    public ReportEntry(String name, int code, List points) {
        this.name = name;
        this.code = code;
        this.points = points;
    }
}
