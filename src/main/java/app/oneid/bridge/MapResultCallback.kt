package app.oneid.bridge

/** Receives a result map. */
fun interface MapResultCallback {
    fun onResult(result: Map<String, Any?>)
}
