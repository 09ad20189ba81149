/*
 * Immutable value object carrying one wallpaperAutoRefresh boolean, compared by that flag and
 * hashed with Boolean.hashCode.
 */
package com.melsatra.insta360micsdk.internal;

public final class WallpaperAutoRefreshInfo2 extends AttributeInfo2 {

    public final boolean wallpaperAutoRefresh;

    public WallpaperAutoRefreshInfo2(boolean wallpaperAutoRefresh) {
        this.wallpaperAutoRefresh = wallpaperAutoRefresh;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WallpaperAutoRefreshInfo2)) {
            return false;
        }
        WallpaperAutoRefreshInfo2 otherInfo = (WallpaperAutoRefreshInfo2) other;
        // The flag is the only state, so instances with matching flags are fully interchangeable.
        return this.wallpaperAutoRefresh == otherInfo.wallpaperAutoRefresh;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(this.wallpaperAutoRefresh);
    }

    @Override
    public String toString() {
        // Prints under the label isRefresh, which differs from the field name, e.g.
        // WallpaperAutoRefreshInfo(isRefresh=true).
        return "WallpaperAutoRefreshInfo(isRefresh=" + wallpaperAutoRefresh + ")";
    }
}
