/*
 * Option asking a Tx device for one TxAttribute; DeviceAttributeFactory returns it for most
 * command ordinals, and equality and hash follow the wrapped enum.
 */
package com.melsatra.insta360micsdk.internal;

public final class TxDeviceInfoAttributesGet extends DeviceAttributeOption {
    public final TxAttribute option;

    public TxDeviceInfoAttributesGet(TxAttribute option) {
        this.option = option;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof TxDeviceInfoAttributesGet)) {
            return false;
        } else {
            TxDeviceInfoAttributesGet other = (TxDeviceInfoAttributesGet) obj;
            return this.option == other.option;
        }
    }

    @Override
    public final int hashCode() {
        // A null option would throw here even though the constructor accepts it.
        return this.option.hashCode();
    }

    @Override
    public final String toString() {
        return "TX_DEVICE_INFO_ATTRIBUTES_GET(option=" + this.option + ")";
    }
}
