/*
 * Defines the singleton command TRC_APP_CMD_READY_WALLPAPER with wire code 4106 (0x100A).
 */
package com.melsatra.insta360micsdk.internal;

public final class ReadyWallpaperCommand extends CommandBase {
    public static final ReadyWallpaperCommand INSTANCE = new ReadyWallpaperCommand();

    public ReadyWallpaperCommand() {
        super(4106, "TRC_APP_CMD_READY_WALLPAPER");
    }
}
