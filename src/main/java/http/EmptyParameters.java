/*
 * Provides one shared Parameters with no entries, reporting itself as empty and printing the empty
 * set.
 */
package http;

import java.util.Set;

import collections.EmptySets;
import functions.EntryConsumer;

/**
 * Empty parameters list
 */
public final class EmptyParameters implements Parameters {
    public static final EmptyParameters INSTANCE = new EmptyParameters();

    @Override
    public final Set entries() {
        return EmptySets.INSTANCE;
    }

    @Override
    public final boolean isCaseInsensitive() {
        return true;
    }

    @Override
    public final void forEach(EntryConsumer block) {
        android.support.v4.media.a_2.o(this, block);
    }

    @Override
    public final boolean equals(Object obj) {
        // Equal to any Parameters whose isEmpty is true, so a map-backed Parameters with no
        // entries also compares equal to this one.
        return (obj instanceof Parameters) && ((Parameters) obj).isEmpty();
    }

    @Override
    public final boolean isEmpty() {
        // Always empty, so forEach has no entries to visit.
        return true;
    }

    @Override
    public final String toString() {
        return "Parameters " + EmptySets.INSTANCE;
    }
}
