/*
 * Base of the two setting requests, each tied to a CustomDeviceListMode owner; getAttribute maps
 * the carried value back to its CommandType through SettingTypeMapper, picking the mapper method
 * by subclass.
 */
package com.melsatra.insta360micsdk.internal;

public abstract class SettingRequest {
    public final CustomDeviceListMode owner;

    public SettingRequest(CustomDeviceListMode owner) {
        this.owner = owner;
    }

    public final CommandType getAttribute() {
        if (this instanceof SettingValueRequest) {
            return SettingTypeMapper.mapAttributeToType(((SettingValueRequest) this).value);
        } else if (this instanceof SettingWrapperRequest) {
            return SettingTypeMapper.mapCommandToType(((SettingWrapperRequest) this).value);
        } else {
            throw new kotlin.NoWhenBranchMatchedException();
        }
    }
}
