package tracker

/**
 * Counts the privacy-API calls the monitor sees, per API and scene, until they are collected.
 */
interface ApiCallTracker {
    fun collectAndReset(): IntArray?

    fun record(module: String, apiName: String, scene: String, isAppForeground: Boolean)

    fun recordTackle(apiName: String, scene: String, isAppForeground: Boolean)
}
