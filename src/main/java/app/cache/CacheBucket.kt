package app.cache

/** One key's requests in the request cache (app.memory.CacheStore), by their content hash. */
class CacheBucket {
    @JvmField
    var entries = HashMap<Any?, Any?>()

    val requests: HashMap<Any?, Any?> get() = entries
}
