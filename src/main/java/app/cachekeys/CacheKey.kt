package app.cachekeys

/** The key of a cache entry. */
data class CacheKey(val name: String)
