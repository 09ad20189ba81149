/*
 * Setting request carrying an AttributeInfo2 payload, which getAttribute resolves via
 * SettingTypeMapper.mapCommandToType.
 */
package com.melsatra.insta360micsdk.internal;

public final class SettingWrapperRequest extends SettingRequest {
    public final AttributeInfo2 value;

    public SettingWrapperRequest(CustomDeviceListMode owner, AttributeInfo2 value) {
        super(owner);
        this.value = value;
    }
}
