package com.tencent.obdarel.sdk.base;

/**
 * One queued report entry and when it was queued.
 */
public final class QueueEntry {
    public final long timestamp;
    public final ReportEntry report;

    public QueueEntry(long timestamp, ReportEntry report) {
        this.timestamp = timestamp;
        this.report = report;
    }
}
