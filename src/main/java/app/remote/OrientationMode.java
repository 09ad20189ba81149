/*
 * Two orientation buckets: NATURAL near the upright position, SIDE near either quarter turn.
 */
package app.remote;

import kotlin.enums.EnumEntries;

public enum OrientationMode {
    NATURAL,
    SIDE;

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    OrientationMode() {}
}
