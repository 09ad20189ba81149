/*
 * Option requesting one RxAttribute from an Rx device, as produced by DeviceAttributeFactory for
 * Rx-side commands; equality and hash follow the wrapped enum constant.
 */
package com.melsatra.insta360micsdk.internal;

public final class RxDeviceInfoAttributesGet extends DeviceAttributeOption {
    public final RxAttribute option;

    public RxDeviceInfoAttributesGet(RxAttribute option) {this.option = option;}

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof RxDeviceInfoAttributesGet)) {
            return false;
        } else {
            RxDeviceInfoAttributesGet other = (RxDeviceInfoAttributesGet) obj;
            return this.option == other.option;
        }
    }

    @Override
    public final int hashCode() {
        // Requires a non-null option; equals tolerates null, but this dereference would throw.
        return this.option.hashCode();
    }

    @Override
    public final String toString() {
        return "RX_DEVICE_INFO_ATTRIBUTES_GET(option=" + this.option + ")";
    }
}
