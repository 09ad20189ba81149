/*
 * Defines the singleton command TRC_APP_CMD_RTS_KEEP with wire code 4147 (0x1033).
 */
package com.melsatra.insta360micsdk.internal;

public final class RtsKeepCommand extends CommandBase {
    public static final RtsKeepCommand INSTANCE = new RtsKeepCommand();

    public RtsKeepCommand() {
        super(4147, "TRC_APP_CMD_RTS_KEEP");
    }
}
