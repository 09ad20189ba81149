package com.tencent.obdarel.sdk.base;

/**
 * One point of a report entry: an id and its coordinates.
 */
public final class ReportPoint {
    public final int id;
    public final double latitude;
    public final double longitude;

    public ReportPoint(int id, double latitude, double longitude) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
