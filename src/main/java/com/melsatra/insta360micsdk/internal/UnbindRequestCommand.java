/*
 * Defines the singleton command TRC_APP_CMD_UNBIND_REQ with wire code 4126 (0x101E).
 */
package com.melsatra.insta360micsdk.internal;

public final class UnbindRequestCommand extends CommandBase {
    public static final UnbindRequestCommand INSTANCE = new UnbindRequestCommand();

    public UnbindRequestCommand() {
        super(4126, "TRC_APP_CMD_UNBIND_REQ");
    }
}
