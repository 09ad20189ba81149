/*
 * Immutable battery snapshot of level, battery type and power type, compared and hashed on all
 * three fields.
 */
package com.melsatra.insta360micsdk.internal;

public final class TrcBatteryInfo {
    public final int batteryLevel;
    public final BatteryType batteryType;
    public final PowerType powerType;

    public TrcBatteryInfo(int batteryLevel, BatteryType batteryType, PowerType powerType) {
        this.batteryLevel = batteryLevel;
        this.batteryType = batteryType;
        this.powerType = powerType;
    }

    /**
     * Fields are compared in the order level, battery type, power type; the enums compare by
     * identity.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof TrcBatteryInfo)) {
            return false;
        } else {
            TrcBatteryInfo other = (TrcBatteryInfo) o;
            if (this.batteryLevel != other.batteryLevel) {
                return false;
            } else if (this.batteryType != other.batteryType) {
                return false;
            } else {
                return this.powerType == other.powerType;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier combination. For level 50 the running value is 1550, then becomes
        // (batteryType hash + 1550) * 31, then has the powerType hash added. Both enums must be
        // non-null here.
        int result = Integer.hashCode(this.batteryLevel) * 31;
        result = (this.batteryType.hashCode() + result) * 31;
        return this.powerType.hashCode() + result;
    }

    @Override
    public final String toString() {
        int batteryLevel = this.batteryLevel;
        BatteryType batteryType = this.batteryType;
        PowerType powerType = this.powerType;
        // The printed prefix reads TRCBatteryInfo, not the class name.
        return "TRCBatteryInfo(batteryLevel=" + batteryLevel + ", batteryType=" + batteryType + ", powerType=" + powerType + ")";
    }
}
