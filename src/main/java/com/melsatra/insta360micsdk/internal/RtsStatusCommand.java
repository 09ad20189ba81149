/*
 * Defines the singleton command TRC_APP_CMD_RTS_STATUS with wire code 4137 (0x1029).
 */
package com.melsatra.insta360micsdk.internal;

public final class RtsStatusCommand extends CommandBase {
    public static final RtsStatusCommand INSTANCE = new RtsStatusCommand();

    public RtsStatusCommand() {
        super(4137, "TRC_APP_CMD_RTS_STATUS");
    }
}
