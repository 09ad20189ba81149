/*
 * Defines the singleton command APP_CMD_WRITE_FILE_END with wire code 34 (0x22).
 */
package com.melsatra.insta360micsdk.internal;

public final class WriteFileEndCommand extends CommandBase {
    public static final WriteFileEndCommand INSTANCE = new WriteFileEndCommand();

    public WriteFileEndCommand() {
        super(34, "APP_CMD_WRITE_FILE_END");
    }
}
