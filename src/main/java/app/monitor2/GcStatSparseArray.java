/*
 * A raw-typed SparseArray subclass that adds no members of its own.
 */
package app.monitor2;

import android.util.SparseArray;

public final class GcStatSparseArray extends SparseArray {
}
