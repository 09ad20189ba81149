/*
 * Defines the singleton command APP_CMD_WRITE_FILE_BEGIN with wire code 32 (0x20).
 */
package com.melsatra.insta360micsdk.internal;

public final class WriteFileBeginCommand extends CommandBase {
    public static final WriteFileBeginCommand INSTANCE = new WriteFileBeginCommand();

    public WriteFileBeginCommand() {
        super(32, "APP_CMD_WRITE_FILE_BEGIN");
    }
}
