/*
 * Defines the singleton command TRC_APP_CMD_SET_WALLPAPER_MANUAL_REFRESH with wire code 4112
 * (0x1010); equality is identity, so compare with INSTANCE.
 */
package com.melsatra.insta360micsdk.internal;

public final class SetWallpaperManualRefreshCommand extends CommandBase {
    public static final SetWallpaperManualRefreshCommand INSTANCE = new SetWallpaperManualRefreshCommand();

    public SetWallpaperManualRefreshCommand() {
        super(4112, "TRC_APP_CMD_SET_WALLPAPER_MANUAL_REFRESH");
    }
}
