/*
 * Walk outcomes SKIP and TERMINATE, with an entries list built once from values().
 */
package app.file;

import app.util4.KeepAliveUtils;

import kotlin.enums.EnumEntries;

public enum WalkResult {
    SKIP,
    TERMINATE;

    private static final EnumEntries $ENTRIES;
    static {
        $ENTRIES = KeepAliveUtils.createEnumEntries(values());
    }

    WalkResult() {
    }
}
