/*
 * Defines the singleton command APP_CMD_WRITE_FILE_DATA with wire code 33 (0x21).
 */
package com.melsatra.insta360micsdk.internal;

public final class WriteFileDataCommand extends CommandBase {
    public static final WriteFileDataCommand INSTANCE = new WriteFileDataCommand();

    public WriteFileDataCommand() {
        super(33, "APP_CMD_WRITE_FILE_DATA");
    }
}
