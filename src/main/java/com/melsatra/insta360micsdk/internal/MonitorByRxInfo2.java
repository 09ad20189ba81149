/*
 * Immutable value object carrying one monitorByRx boolean; equals and hashCode depend only on it.
 */
package com.melsatra.insta360micsdk.internal;

public final class MonitorByRxInfo2 extends AttributeInfo2 {

    public final boolean monitorByRx;

    public MonitorByRxInfo2(boolean monitorByRx) {
        this.monitorByRx = monitorByRx;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MonitorByRxInfo2)) {
            return false;
        }
        MonitorByRxInfo2 otherInfo = (MonitorByRxInfo2) other;
        return this.monitorByRx == otherInfo.monitorByRx;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(this.monitorByRx);
    }

    @Override
    public String toString() {
        // Prints under the label isMonitorByRX, which differs from the field name, e.g.
        // MonitorByRxInfo(isMonitorByRX=true).
        return "MonitorByRxInfo(isMonitorByRX=" + monitorByRx + ")";
    }
}
