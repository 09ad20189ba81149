/*
 * Three payload modes, declared in order; the constants carry no fields or behavior.
 */
package app.notify;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PayloadMode {
    FRONT_ONLY,
    WITH_PAYLOAD,
    NONE;

    PayloadMode() {
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
