package apicache

/** The values one business has cached for its API calls, by API name. */
class BusinessCache {
    @JvmField
    val values: MutableMap<String, Any?> = HashMap()
}
