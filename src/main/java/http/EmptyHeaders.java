/*
 * Provides one shared Headers with no entries: entries is always the empty set, get returns null
 * for every name, and toString prints the empty set.
 */
package http;

import java.util.Set;

import collections.EmptySets;
import functions.EntryConsumer;

/**
 * Headers list without any headers
 */
public final class EmptyHeaders implements Headers {
    /**
     * Single shared instance; the class holds no state.
     */
    public static final EmptyHeaders INSTANCE = new EmptyHeaders();

    @Override
    public final Set entries() {
        return EmptySets.INSTANCE;
    }

    @Override
    public final boolean isCaseInsensitive() {
        // Reports case-insensitive lookup, which changes nothing while there are no entries.
        return true;
    }

    @Override
    public final void forEach(EntryConsumer block) {
        android.support.v4.media.a_2.o(this, block);
    }

    @Override
    public final String get(String str) {
        return null;
    }

    @Override
    public final String toString() {
        return "Headers " + EmptySets.INSTANCE;
    }
}
