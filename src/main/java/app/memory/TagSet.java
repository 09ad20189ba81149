/*
 * A HashSet with a constant VERSION of zero, built empty or from a collection's elements.
 */
package app.memory;

import java.util.Collection;
import java.util.HashSet;

public final class TagSet extends HashSet {
    public static final int VERSION;

    static {
        VERSION = 0;
    }

    public TagSet() {
    }

    public TagSet(Collection collection) {
        super(collection);
    }
}
