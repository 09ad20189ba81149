/*
 * Defines the singleton command TRC_APP_CMD_UNBIND_REQ_NOT_DEL_FILE with wire code 4161 (0x1041);
 * equality is identity, so compare with INSTANCE.
 */
package com.melsatra.insta360micsdk.internal;

public final class UnbindRequestNoDelFileCommand extends CommandBase {
    public static final UnbindRequestNoDelFileCommand INSTANCE = new UnbindRequestNoDelFileCommand();

    public UnbindRequestNoDelFileCommand() {
        super(4161, "TRC_APP_CMD_UNBIND_REQ_NOT_DEL_FILE");
    }
}
