/*
 * Defines the singleton command TRC_APP_CMD_RTS_START with wire code 4144 (0x1030).
 */
package com.melsatra.insta360micsdk.internal;

public final class RtsStartCommand extends CommandBase {
    public static final RtsStartCommand INSTANCE = new RtsStartCommand();

    public RtsStartCommand() {
        super(4144, "TRC_APP_CMD_RTS_START");
    }
}
