/*
 * Setting request whose payload is a SettingInfo; getAttribute maps it with
 * SettingTypeMapper.mapAttributeToType.
 */
package com.melsatra.insta360micsdk.internal;

public final class SettingValueRequest extends SettingRequest {
    public final SettingInfo value;

    public SettingValueRequest(CustomDeviceListMode owner, SettingInfo value) {
        super(owner);
        this.value = value;
    }
}
