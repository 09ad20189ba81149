/*
 * Attribute-get option naming one CommonDeviceInfoAttribute; equality compares the enum by
 * identity and hashing delegates to it, so two options for the same attribute act as one key.
 */
package com.melsatra.insta360micsdk.internal;

public final class CommonDeviceInfoAttributesGet extends DeviceAttributeOption {
    public final CommonDeviceInfoAttribute option;

    public CommonDeviceInfoAttributesGet(CommonDeviceInfoAttribute option) {this.option = option;}

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof CommonDeviceInfoAttributesGet)) {
            return false;
        } else {
            CommonDeviceInfoAttributesGet other = (CommonDeviceInfoAttributesGet) obj;
            return this.option == other.option;
        }
    }

    @Override
    public final int hashCode() {
        // Dereferences option, so a null option throws here even though equals accepts it.
        return this.option.hashCode();
    }

    @Override
    public final String toString() {
        return "COMMON_DEVICE_INFO_ATTRIBUTES_GET(option=" + this.option + ")";
    }
}
