/*
 * Holds the monitor-by-receiver flag. It is decoded as true only when the payload byte is 1 and
 * encoded back as 1 or 0. Instances with equal flags are equal and share a hash code.
 */
package com.melsatra.insta360micsdk.internal;

public final class MonitorByRxInfo extends AttributeInfo {
    public final boolean monitorByRx;

    public MonitorByRxInfo(boolean monitorByRx) {
        this.monitorByRx = monitorByRx;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MonitorByRxInfo)) return false;
        MonitorByRxInfo otherC = (MonitorByRxInfo) other;
        return this.monitorByRx == otherC.monitorByRx;
    }

    public int hashCode() {
        return Boolean.hashCode(this.monitorByRx);
    }

    public String toString() {
        return "MonitorByRxInfo(isMonitorByRX=" + this.monitorByRx + ")";
    }
}
