// Stand-in for Fresco (com.facebook.fresco, not served): the bucketed value pool (Fresco's BasePool),
// under the tree's name, that pool/ByteArrayPool extends. A request is rounded to its bucket size
// (normalizeSize); a free value of that size is handed out again, else a new one is made; a value
// given back is kept while its bucket holds fewer than the bucket's limit in PoolParams, else dropped.
package pool;

import android.util.SparseIntArray;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import memory.MemoryTrimmableRegistry;

public abstract class BasePool<V> implements Allocator<V> {
  private final PoolParams poolParams;
  private final Map<Integer, ArrayDeque<V>> free = new HashMap<>();

  protected BasePool(MemoryTrimmableRegistry memoryTrimmableRegistry, PoolParams poolParams, ContentRangeParser poolStatsTracker) {
    this.poolParams = poolParams;
  }

  protected abstract V newArray(int size);

  protected abstract void validate(V value);

  protected abstract int normalizeSize(int requestSize);

  protected abstract int getSize(V value);

  protected abstract int getSizeInBytes(int bucketedSize);

  @Override
  public synchronized V get(int size) {
    int bucketedSize = normalizeSize(size);
    ArrayDeque<V> bucket = free.get(bucketedSize);
    V value = bucket == null ? null : bucket.pollFirst();
    return value != null ? value : newArray(bucketedSize);
  }

  @Override
  public synchronized void release(V value) {
    validate(value);
    int bucketedSize = getSize(value);
    SparseIntArray limits = poolParams.sparseBucketSizes;
    int limit = limits == null ? 0 : limits.get(bucketedSize, 0);
    ArrayDeque<V> bucket = free.computeIfAbsent(bucketedSize, k -> new ArrayDeque<>());
    if (bucket.size() < limit) {
      bucket.addFirst(value);
    }
  }
}
