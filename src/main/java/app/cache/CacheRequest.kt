package app.cache

/** A request the request cache (app.memory.CacheStore) records: its bucket key, parts and the extra times it was seen. */
class CacheRequest {
    @JvmField
    var key: String? = null

    @JvmField
    var parts: List<Any?> = emptyList()

    @JvmField
    var query: String? = null

    @JvmField
    var extra: String? = null

    @JvmField
    var compressed = false

    @JvmField
    var hits = 0

    val useCount: Int get() = hits
}
