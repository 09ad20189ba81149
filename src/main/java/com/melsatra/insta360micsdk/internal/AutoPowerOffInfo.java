/*
 * Immutable setting value carrying one boolean; SettingRequestFactory wraps an
 * RxAutoPowerOffInfo's flag in it, and two instances are equal exactly when their flags match,
 * with hash and text derived from that flag.
 */
package com.melsatra.insta360micsdk.internal;

public final class AutoPowerOffInfo extends SettingInfo {
    public final boolean value;

    public AutoPowerOffInfo(boolean value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof AutoPowerOffInfo)) {
            return false;
        } else {
            AutoPowerOffInfo other = (AutoPowerOffInfo) o;
            return this.value == other.value;
        }
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false.
        return Boolean.hashCode(this.value);
    }

    @Override
    public final String toString() {
        return "AutoPowerOffInfo(value=" + this.value + ")";
    }
}
