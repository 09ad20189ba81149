/*
 * Decides from the build channel whether the Rightly layer runs. Six overseas channel names turn
 * it off, and any other value turns it on.
 */
package com.tencent.qmethod.protection.api;

import java.util.Locale;

/**
 * Centralizes Rightly channel availability rules.
 */
public final class RightlyRegionPolicy {

    private RightlyRegionPolicy() {
    }

    public static boolean isEnabledForChannel(String channel) {
        // Null becomes empty and enables the layer. Whitespace and case are ignored, so " GP "
        // becomes "gp" and returns false.
        String normalized = channel == null ? "" : channel.trim().toLowerCase(Locale.ROOT);
        switch (normalized) {
            case "googleplay":
            case "play":
            case "gp":
            case "intl":
            case "international":
            case "overseas":
                return false;
            default:
                return true;
        }
    }
}
