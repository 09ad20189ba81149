package cache

import apicache.BusinessCache

/** Caches of API-call results: one global, one per business name. */
class CacheApiCallEngine {
    companion object {
        @JvmField
        val globalCache = BusinessCache()

        @JvmField
        val businessCaches: MutableMap<String, BusinessCache> = HashMap()
    }
}
