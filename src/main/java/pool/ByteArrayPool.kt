/*
 * Pools byte arrays on top of BasePool and rounds each request up to the smallest configured
 * bucket that fits. Bucket sizes are read once, at construction, from the keys of the sparse
 * bucket table in the pool parameters. An array's size and its size in bytes are both its length.
 */
package pool

import errors.ConfigException
import memory.MemoryTrimmableRegistry

class ByteArrayPool(
    memoryTrimmableRegistry: MemoryTrimmableRegistry,
    poolParams: PoolParams,
    poolStatsTracker: ContentRangeParser
) : BasePool<ByteArray>(memoryTrimmableRegistry, poolParams, poolStatsTracker) {
    @JvmField
    val _bucketSizes: IntArray

    init {
        _bucketSizes = if (poolParams.sparseBucketSizes != null) {
            val buckets = IntArray(poolParams.sparseBucketSizes.size())
            for (bucketsIndex in 0 until poolParams.sparseBucketSizes.size()) {
                // Keys are copied in index order. normalizeSize returns the first key that is not
                // below the request, so it finds the smallest fitting bucket only if the keys are
                // in ascending order.
                buckets[bucketsIndex] = poolParams.sparseBucketSizes.keyAt(bucketsIndex)
            }
            buckets
        } else {
            IntArray(0)
        }
    }

    override fun newArray(size: Int): ByteArray {
        return ByteArray(size)
    }

    // Byte arrays need no extra handling.
    override fun validate(value: ByteArray) {}

    override fun normalizeSize(bucketedSize: Int): Int {
        if (bucketedSize <= 0) {
            throw ConfigException(bucketedSize)
        }
        // With buckets [16, 64, 256], a request of 20 gives 64 and a request of 300 falls through
        // and stays 300.
        for (bucketsSize in _bucketSizes) {
            if (bucketsSize >= bucketedSize) {
                return bucketsSize
            }
        }
        return bucketedSize
    }

    override fun getSize(value: ByteArray): Int {
        return value.size
    }

    override fun getSizeInBytes(bucketedSize: Int): Int {
        return bucketedSize
    }
}
