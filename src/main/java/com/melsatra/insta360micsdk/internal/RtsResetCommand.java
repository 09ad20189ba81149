/*
 * Defines the singleton command TRC_APP_CMD_RTS_RESET with wire code 4146 (0x1032).
 */
package com.melsatra.insta360micsdk.internal;

public final class RtsResetCommand extends CommandBase {
    public static final RtsResetCommand INSTANCE = new RtsResetCommand();

    public RtsResetCommand() {
        super(4146, "TRC_APP_CMD_RTS_RESET");
    }
}
