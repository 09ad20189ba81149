package callbacks

/** Hears the result of a load (ConfigSnapshot's load-event branch). */
interface ConfigsCallback {
    fun onResult(o: Any?)
}
