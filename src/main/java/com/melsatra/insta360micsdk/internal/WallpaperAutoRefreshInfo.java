/*
 * Holds the wallpaper auto-refresh flag. It is decoded as true only when the payload byte equals 1
 * and encoded back by AttributeInfo.encode as 1 or 0. Instances with the same flag compare equal
 * and hash alike.
 */
package com.melsatra.insta360micsdk.internal;

public final class WallpaperAutoRefreshInfo extends AttributeInfo {
    public final boolean wallpaperAutoRefresh;

    public WallpaperAutoRefreshInfo(boolean wallpaperAutoRefresh) {
        this.wallpaperAutoRefresh = wallpaperAutoRefresh;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof WallpaperAutoRefreshInfo)) return false;
        WallpaperAutoRefreshInfo otherC = (WallpaperAutoRefreshInfo) other;
        return this.wallpaperAutoRefresh == otherC.wallpaperAutoRefresh;
    }

    public int hashCode() {
        return Boolean.hashCode(this.wallpaperAutoRefresh);
    }

    public String toString() {
        return "WallpaperAutoRefreshInfo(isRefresh=" + this.wallpaperAutoRefresh + ")";
    }
}
