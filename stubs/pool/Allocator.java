// Stand-in for Fresco (com.facebook.fresco, not served): a pool of values by size (Fresco's Pool),
// under the tree's name, which pool/BitmapAllocator (Fresco's dummy bitmap pool) implements.
package pool;

public interface Allocator<V> {
  /** A value of at least this size. */
  V get(int size);

  /** Gives a value back. */
  void release(V value);
}
