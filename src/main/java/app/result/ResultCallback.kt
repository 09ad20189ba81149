package app.result

/** Receives a result map, or null for no result (TaskRunner selectors 4 and 9). */
fun interface ResultCallback {
    fun onResult(result: Map<String, Any?>?)
}
