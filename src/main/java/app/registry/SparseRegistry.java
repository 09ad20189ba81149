/*
 * Holds one static raw-typed SparseArray that maps int keys to entries and is shared through the
 * class.
 */
package app.registry;

import android.util.SparseArray;

public abstract class SparseRegistry {
    public static final SparseArray entries = new SparseArray<>();
}
