/*
 * Two walk orders, top-down and bottom-up, with their entries list built once from values() at
 * class load.
 */
package app.file;

import app.util4.KeepAliveUtils;

import kotlin.enums.EnumEntries;

public enum FileWalkDirection {
    TOP_DOWN,
    BOTTOM_UP;

    private static final EnumEntries<FileWalkDirection> $ENTRIES;

    FileWalkDirection() {}

    static {
        $ENTRIES = KeepAliveUtils.createEnumEntries(values());
    }

}
