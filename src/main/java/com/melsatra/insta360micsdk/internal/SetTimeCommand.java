/*
 * Defines the singleton command TRC_APP_CMD_SET_TIME with wire code 4111 (0x100F).
 */
package com.melsatra.insta360micsdk.internal;

public final class SetTimeCommand extends CommandBase {
    public static final SetTimeCommand INSTANCE = new SetTimeCommand();

    public SetTimeCommand() {
        super(4111, "TRC_APP_CMD_SET_TIME");
    }
}
