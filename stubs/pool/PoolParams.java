// Stand-in for Fresco (com.facebook.fresco, not served): a pool's parameters (Fresco's PoolParams),
// under the tree's name: the bucket sizes, each with the most free values the pool keeps of it.
package pool;

import android.util.SparseIntArray;

public class PoolParams {
  /** Bucket size to the most free values kept of that size; null: no buckets. */
  public final SparseIntArray sparseBucketSizes;

  public PoolParams(SparseIntArray sparseBucketSizes) {
    this.sparseBucketSizes = sparseBucketSizes;
  }
}
