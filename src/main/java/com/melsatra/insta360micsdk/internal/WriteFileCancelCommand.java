/*
 * Defines the singleton command APP_CMD_WRITE_FILE_CANCEL with wire code 35 (0x23).
 */
package com.melsatra.insta360micsdk.internal;

public final class WriteFileCancelCommand extends CommandBase {
    public static final WriteFileCancelCommand INSTANCE = new WriteFileCancelCommand();

    public WriteFileCancelCommand() {
        super(35, "APP_CMD_WRITE_FILE_CANCEL");
    }
}
