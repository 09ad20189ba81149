/*
 * Defines the singleton command TRC_APP_CMD_RTS_STOP with wire code 4145 (0x1031).
 */
package com.melsatra.insta360micsdk.internal;

public final class RtsStopCommand extends CommandBase {
    public static final RtsStopCommand INSTANCE = new RtsStopCommand();

    public RtsStopCommand() {
        super(4145, "TRC_APP_CMD_RTS_STOP");
    }
}
