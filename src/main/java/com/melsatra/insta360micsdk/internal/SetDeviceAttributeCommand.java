/*
 * Defines the singleton command TRC_APP_CMD_SET_DEVICE_ATTRIBUTE with wire code 4117 (0x1015);
 * equality is identity, so compare with INSTANCE.
 */
package com.melsatra.insta360micsdk.internal;

public final class SetDeviceAttributeCommand extends CommandBase {
    public static final SetDeviceAttributeCommand INSTANCE = new SetDeviceAttributeCommand();

    public SetDeviceAttributeCommand() {
        super(4117, "TRC_APP_CMD_SET_DEVICE_ATTRIBUTE");
    }
}
